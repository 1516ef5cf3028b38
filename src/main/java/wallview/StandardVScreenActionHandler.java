/*
 * Routes the virtual-screen buttons to the parameter change listener, each as a ParameterChanged
 * call with the component id and a code. The save toggle only sets a flag. The next preset button
 * press then either recalls that preset or, while the flag is set, asks for a name and saves it.
 */
package wallview;

import com.renberen.cmdmngr.ParameterChangeListener;
import com.renberen.cmdmngr.ProductConfiguration;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.JOptionPane;
import javax.swing.JToggleButton;

class StandardVScreenActionHandler implements ActionListener {
	private ParameterChangeListener PCListener;
	private ProductConfiguration ProdConfig;
	private boolean ActionEnabled = true;
	private boolean saveAsPreset = false;
	private int CompID;
	
	public StandardVScreenActionHandler(ProductConfiguration pc, ParameterChangeListener pcl, int compid){
		super();
		PCListener = pcl;
		CompID = compid;
		ProdConfig = pc;
	}
  
	public void actionPerformed(ActionEvent e){
		String eventName = e.getActionCommand();
		if(ActionEnabled)
			actionPerformed(eventName, e.getSource());
	}
	
	public void actionPerformed(String eventName, Object source)
	{
    int delta=0;
    if(eventName.equals("_vscrsavebtn_"))
      saveAsPreset = ((JToggleButton)source).isSelected();
		else
		if(eventName.equals("_vscrqvbtn_"))
		{
      if(ProdConfig.ProductID == 5)
        delta = 168;
      else
        delta = 144;
      PCListener.ParameterChanged(CompID, 0, delta, null);
		}
	  else
    if(eventName.equals("_vscrprstbtn_")){
      // The XLS preset buttons are named "<number>. <name>"
      eventName = ((AbstractButton)source).getName().split("\\.")[0];
      if(!saveAsPreset)
        PCListener.ParameterChanged(CompID, 0, 108, eventName);
      else{
        String newPreset = JOptionPane.showInputDialog(null,
                                                         "Optional preset name can be entered here:",
                                                         " "+"Save as preset "+eventName,
                                                         JOptionPane.WARNING_MESSAGE);

        // A cancelled dialog returns null and sends nothing, but the flag is still cleared below.
        if(newPreset != null){
          // An empty name is sent as two quote characters, so the command still has a second word
          // after the preset number.
          if(newPreset.length() == 0)
            newPreset = "\"\"";
          // Code 112 carries the number and the name, then 111 follows with the number alone.
          PCListener.ParameterChanged(CompID, 0, 112, eventName+" "+newPreset);
          PCListener.ParameterChanged(CompID, 0, 111, eventName);
        }
        saveAsPreset = false;
			}
		}
	}
}
