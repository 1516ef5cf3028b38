/*
 * Models a video wall built from several regions and lays each region out as a rectangle in one
 * shared wall coordinate space. The constructor stores the per-window region and input numbers and
 * gives every window a default 100x100 size, offset 10 pixels per index. It then loads each
 * region's configuration through the shared command processor and records that region's base path.
 * Finally it calls BuildRectMap, which points the processor at each region in turn. After
 * construction the processor is left on the last region's base path.
 */
package wallview;

import com.renberen.cmdmngr.ProductConfiguration;
import com.renberen.cmdproc.ProofedTCmdProcessor;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;

public class SuperMediaWall{
	CmnCmdManager pCmdManager;
	ProofedTCmdProcessor TCmdProc;
	int SWallLayout;
	Rectangle RegionRectMap[];
	String BasePathList[];
	int RegionCount;
	int WinCount;
	int WinRegionNumber[];
	int WinInputNumber[];
	Dimension WinSize[];
	Point WinPosistion[];
	
	SuperMediaWall(int WallLayout,String RegionIDs[],
	int WinRegion[],int WinInput[],ProofedTCmdProcessor CmdProc){
		SWallLayout = WallLayout;
		int i;
		TCmdProc = CmdProc;
		
		WinCount = WinRegion.length;
		WinRegionNumber = WinRegion;
		WinInputNumber = WinInput;
		//================================================
		WinSize = new Dimension[WinCount];
		WinPosistion = new Point[WinCount];
		for(i=0;i<WinCount;i++){
			WinSize[i]=new Dimension(100,100);
			WinPosistion[i]=new Point(i*10,i*10);
		}
		//================================================
		
		RegionCount=RegionIDs.length;
		RegionRectMap = new Rectangle[RegionCount];
		BasePathList = new String[RegionCount];
		ProductConfiguration pCfg = new ProductConfiguration();
		pCmdManager = new CmnCmdManager(CmdProc,pCfg);
				
		for(i=0;i<RegionCount;i++){
			WallView.GetProductConfiguration(CmdProc,"http://"+RegionIDs[i]+"/",pCfg);
			// Copied right after loading, because the next iteration's configuration load replaces
			// the processor's base path.
			BasePathList[i] = new String(CmdProc.GetBasePath());
		}
		BuildRectMap();
	}
	
	/**
	 * Each row is {x, y, width, height} for one window. At least WinCount rows of four values are
	 * required.
	 */
	public void ImportWDR(int[][] Wind_DestinationWindowProp){
		for(int i=0;i<WinCount;i++){
			WinPosistion[i]=new Point(Wind_DestinationWindowProp[i][0],Wind_DestinationWindowProp[i][1]);
			WinSize[i]=new Dimension(Wind_DestinationWindowProp[i][2],Wind_DestinationWindowProp[i][3]);
		}
	}


	/**
	 * Reads each region's output resolution times its display count, then places the regions left
	 * to right in rows of L displays. For example, layout 12 gives L=2. With regions one display
	 * wide, region 0 sits at x=0 and j becomes 1. Region 1 sits at x=W and j becomes 2, so the
	 * next region starts a row at y=H.
	 */
	protected void BuildRectMap(){
		int L = SWallLayout%10;
		int i,j=0,RectX=0,RectY=0;
		int H,W;
		for(i=0;i<RegionCount;i++){
			// Output and system properties are read for whichever base path is set, so it must be
			// switched before reading.
			TCmdProc.SetBasePath(BasePathList[i]);
			pCmdManager.ReadOutputProperties();
			pCmdManager.ReadSystemProperties();
			W = pCmdManager.GetOutputProperty("OUTPROP_HORIZ_ACTIVE")*
				pCmdManager.GetSystemProperty("WALL_HORIZ_DISPLAY");

			H = pCmdManager.GetOutputProperty("OUTPROP_VERT_ACTIVE")*
				pCmdManager.GetSystemProperty("WALL_VERT_DISPLAY");

			RegionRectMap[i] = new Rectangle(RectX,RectY,W,H);

			j+= pCmdManager.GetSystemProperty("WALL_HORIZ_DISPLAY");

			// start a new row once the layout's column count is filled
			if(j>=L){
			j=0;
			RectX=0;
			// The new row's offset uses the height of the region that closed the row.
			RectY += H;
			}else{
			RectX += W;
			}
		}
	}

}
