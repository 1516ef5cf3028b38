package wallview;

import com.renberen.cmdmngr.WCPDataStorage;

/** The control panel's store on the unit, with the remote desktop agent addresses of the
 * windows: key R&lt;window&gt; for the RGB input, D&lt;window&gt; for the DVI input, value
 * &lt;flag&gt;_&lt;address&gt; where flag 0 means disabled.
 */
public class WallViewWCPDataStorage extends WCPDataStorage {

	public WallViewWCPDataStorage(CmnCmdManager cm, int maxSize) {
		super(cm, maxSize);
	}

	/** Returns "&lt;flag&gt;_&lt;address&gt;", or null when the window has none. */
	public String RDAGetAddress(int win, int type) {
		String value = GetProperty((type == 0 ? "R" : "D") + win);
		return value.length() == 0 ? null : value;
	}

	public void RDASetAddress(int win, int type, String addr, boolean enabled) {
		SetProperty((type == 0 ? "R" : "D") + win, (enabled ? "1_" : "0_") + addr);
	}
}
