package com.renberen.democmdproc;

import static org.junit.Assert.*;

import com.renberen.cmdproc.TCmdProcessor;

import java.io.StringReader;
import java.util.Hashtable;
import java.util.Properties;

import org.junit.Test;

public class DemoCmdProcessorTest {

	private static Hashtable<Integer, String> Vector() {
		Hashtable<Integer, String> v = new Hashtable<Integer, String>();
		v.put(5, "tmlist");
		v.put(13, "inprop");
		v.put(253, "windowlayoutlist");
		v.put(400, "opprop");
		v.put(439, "sysprop");
		v.put(800, "winprop");
		v.put(801, "windestrect");
		v.put(1600, "clistshow");
		return v;
	}

	private static Properties Query(TCmdProcessor p, int id, String args) throws Exception {
		p.AddTCommand(id, args);
		p.CmdExecute();
		Properties prop = new Properties();
		prop.load(new StringReader(p.GetRespLine(1)));
		return prop;
	}

	private static String[] Lines(TCmdProcessor p, int id, String args) {
		p.AddTCommand(id, args);
		p.CmdExecute();
		return p.GetRespBufNLR(1);
	}

	/** Each demo answers the property, timing and layout queries from its files and keeps a moved window. */
	@Test
	public void AnswersFromTheirFiles() throws Exception {
		TCmdProcessor mw = new MW2000DemoCmdProcessor(Vector(), 500), qv = new QuadVewHDDemoCmdProcessor(Vector(), 500);
		assertEquals("MediaWall 2000", Query(mw, 439, null).getProperty("SYSTEM_MODEL_NAME"));
		assertEquals("QuadView HDx", Query(qv, 439, null).getProperty("SYSTEM_MODEL_NAME"));
		for (TCmdProcessor p : new TCmdProcessor[] { mw, qv }) {
			assertEquals("1024", Query(p, 400, null).getProperty("OUTPUT_TIMING_1_HORIZ_ACTIVE"));
			assertEquals(161, Lines(p, 5, null).length);
			assertEquals("ON", Query(p, 800, "4").getProperty("WINDOW_4_ENABLE"));
			Lines(p, 801, "4 10 20 300 200");
			assertEquals("300", Query(p, 800, "4").getProperty("WINDOW_4_DESTINATION_WIDTH"));
		}
		assertEquals("768", Query(mw, 13, "12").getProperty("INPUT_TIMING_12_VERT_ACTIVE"));
		assertEquals("SVIDEO8", Query(qv, 13, "SVIDEO 8").getProperty("INPUT_TIMING_8_LABEL"));
		assertEquals("CMPN5", Query(qv, 13, "COMPONENT 5").getProperty("INPUT_TIMING_5_LABEL"));
		assertEquals(68, Lines(qv, 1600, null).length);

		// layouts: 4 header fields, then x y w h per window; an unknown one ends the list
		mw.AddTCommand(253, "2");
		mw.CmdExecute();
		assertEquals(20, mw.GetRespBuf(1).length);
		assertTrue(Lines(mw, 253, "4")[0].startsWith("Error"));
	}
}
