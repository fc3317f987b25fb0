/*
 * Tests the JasperToPdf tag by passing it attribute tables and capturing every variable it sets
 * into a shared map through a lambda Response. The print server is started once before the tests,
 * so the tag can export through it. A successful call must set result to OK and write a PDF
 * holding the sample rows. Each failing call must set result to NG and throw, and the test checks
 * the exception's message.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.allaire.cfx.DebugRequest;
import com.allaire.cfx.Response;

import java.io.File;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

public class JasperToPdfTest
{

	private static final String OUT = "target/tag-users.pdf";

	private Map<String, String> variables = new HashMap<String, String>();
	/**
	 * failure clears this map first, so a result left by an earlier call cannot satisfy the NG
	 * check.
	 */
	private Response response = (name, value) -> variables.put(name, value);

	@BeforeClass
	public static void startServer() throws Exception
	{
		JasperToPdfServerImplTest.startServer();
	}

	private static DebugRequest request(String jasper, String data, String xpath)
	{
		Hashtable attributes = new Hashtable();
		attributes.put("JASPER", jasper);
		attributes.put("DATA", data);
		// Hashtable rejects null values, so a null xpath leaves XPATH absent, which the last
		// failure case relies on.
		if( xpath!=null ){
			attributes.put("XPATH", xpath);
		}
		attributes.put("OUT", OUT);
		return new DebugRequest(attributes);
	}

	private String failure(DebugRequest request)
	{
		variables.clear();
		try{
			new JasperToPdf().processRequest(request, response);
		}
		catch( Exception e ){
			assertEquals("NG", variables.get("result"));
			return e.getMessage();
		}
		// This line is reached only when processRequest returns normally, which counts as a test
		// failure.
		fail("no error");
		return null;
	}

	@Test
	public void exportsReportThroughServer() throws Exception
	{
		// Deleting any earlier output first means the PDF check can only pass on a file written by
		// this call.
		new File(OUT).delete();
		new JasperToPdf().processRequest(request(JasperToPdfServerImplTest.JASPER, JasperToPdfServerImplTest.DATA, JasperToPdfServerImplTest.XPATH), response);
		assertEquals("OK", variables.get("result"));
		JasperToPdfServerImplTest.assertPdfHoldsRows(OUT);
	}

	@Test
	public void failuresSetResultNG()
	{
		assertEquals("JasperToPdf Error : Required JASPER attribute either empty or not specified.",
			failure(request("", JasperToPdfServerImplTest.DATA, JasperToPdfServerImplTest.XPATH)));
		assertEquals("JasperToPdf Error : File not found. (DATA: target/missing.xml)",
			failure(request(JasperToPdfServerImplTest.JASPER, "target/missing.xml", JasperToPdfServerImplTest.XPATH)));
		String message = failure(request(JasperToPdfServerImplTest.JASPER, JasperToPdfServerImplTest.DATA, null));
		assertTrue(message, message.startsWith("JasperToPdf Error : ")
			&& message.contains("JRException: Select expression cannot be null."));
	}

}
