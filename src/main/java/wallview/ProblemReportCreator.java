package wallview;

import com.renberen.cmdmngr.ProductConfiguration;
import com.renberen.cmdproc.TCmdProcessor;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Ctrl-G in the terminal: the unit's system, output and window properties are taken when report
 * generation starts and again when the report is created. Both go into a text file in the working
 * directory, so that what changed until the failure showed can be seen.
 */
public class ProblemReportCreator
{
	CmnCmdManager pCmdManager;
	Date StartTime;
	String StartState;

	public ProblemReportCreator(CmnCmdManager CmdManager)
	{
		pCmdManager = CmdManager;
	}

	public void StartReportGeneration()
	{
		StartTime = new Date();
		StartState = ReadUnitState();
	}

	// The file is named after the time, e.g. wcpreport_20240131_142501.txt.
	public void CreateReport()
	{
		Date EndTime = new Date();
		SimpleDateFormat TimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		ProductConfiguration pc = pCmdManager.GetProductConfiguration();
		File RepFile = new File("wcpreport_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(EndTime) + ".txt");
		try (PrintWriter out = new PrintWriter(new FileWriter(RepFile))) {
			out.println("Product: " + pc.ProductFaceName + " (" + pc.ProductName + ", ID " + pc.ProductID + ")");
			out.println("Unit: " + pCmdManager.GetCmdProcessor().GetBasePath());
			out.println();
			out.println("==== Started " + (StartTime == null ? "-" : TimeFormat.format(StartTime)));
			if (StartState != null)
				out.print(StartState);
			out.println("==== Reported " + TimeFormat.format(EndTime));
			out.print(ReadUnitState());
			System.out.println("Problem report written to " + RepFile.getAbsolutePath());
		}
		catch (Exception e) {
			System.out.println("Error: problem report not written, reason: " + e.getMessage());
		}
	}

	// The raw replies to sysprop, opprop and winprop of each window, read in one batch
	private String ReadUnitState()
	{
		TCmdProcessor cp = pCmdManager.GetCmdProcessor();
		int wins = pCmdManager.GetProductConfiguration().TotalWindows;
		cp.AddTCommand(439, null);
		cp.AddTCommand(400, null);
		for (int i = 1; i <= wins; i++)
			cp.AddTCommand(800, String.valueOf(i));
		cp.CmdExecute();
		StringBuilder sb = new StringBuilder();
		for (int i = 1; i <= wins + 2; i++) {
			sb.append(i == 1 ? "-- System" : (i == 2 ? "-- Output" : "-- Window " + (i - 2))).append('\n');
			String r = cp.GetRespLine(i);
			sb.append(r == null ? "(no reply)" : r.trim()).append('\n');
		}
		return sb.toString();
	}
}
