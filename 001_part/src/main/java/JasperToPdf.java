/*
 * Implements a CFX custom tag that reads the JASPER, DATA, XPATH and OUT attributes, checks the
 * required ones and confirms that both input files exist, then asks an RMI server found on
 * localhost to export the report as PDF. Every failure path sets result to NG before throwing, and
 * only a normal return from doPrint sets OK. main builds a DebugRequest from default paths,
 * overrides them with any command-line arguments, runs processRequest and prints the response
 * variables.
 */
import com.allaire.cfx.CustomTag;
import com.allaire.cfx.DebugRequest;
import com.allaire.cfx.DebugResponse;
import com.allaire.cfx.Request;
import com.allaire.cfx.Response;

import java.io.File;
import java.rmi.Naming;
import java.util.Hashtable;

public class JasperToPdf implements CustomTag
{

	/**
	 * processRequest overwrites all five fields at the start of each call, so they hold the most
	 * recent request's values.
	 */
	private String strJasperFile;
	private String strXmlFile;
	private String strSelectPath;
	private String strOutputFile;
	private String strExportType;

	/***********************************************************************
	*   Exports a JasperReports report to PDF through the RMI print server.
	*
	*   [Attributes]
	*          JASPER...compiled report file (.jasper), required
	*            DATA...XML data file, required
	*           XPATH...select expression for the record nodes
	*             OUT...output file, required
	*
	*   [Variables]
	*          result...OK/NG
	***********************************************************************/
	public void processRequest(Request request, Response response)
		throws Exception
	{
		strJasperFile   = request.getAttribute("JASPER");
		strXmlFile      = request.getAttribute("DATA");
		// XPATH is never checked, so a missing attribute reaches doPrint as null.
		strSelectPath   = request.getAttribute("XPATH");
		strOutputFile   = request.getAttribute("OUT");
		// The export format is fixed at pdf and cannot be set from an attribute.
		strExportType   = "pdf";
		System.out.println("JASPER: "+strJasperFile);
		System.out.println("DATA  : "+strXmlFile);
		System.out.println("XPATH : "+strSelectPath);
		System.out.println("OUT   : "+strOutputFile);

		// Check required attributes
		if( strJasperFile==null || strJasperFile.length()==0 ){
			response.setVariable("result", "NG");
			throw new Exception("JasperToPdf Error : Required JASPER attribute either empty or not specified.");
		}
		if( strXmlFile==null || strXmlFile.length()==0 ){
			response.setVariable("result", "NG");
			throw new Exception("JasperToPdf Error : Required DATA attribute either empty or not specified.");
		}
		if( strOutputFile==null || strOutputFile.length()==0 ){
			response.setVariable("result", "NG");
			throw new Exception("JasperToPdf Error : Required OUT attribute either empty or not specified.");
		}

		// Check that the given input files exist
		if( strJasperFile.length()!=0 ){
			// Existence is tested by this process, so a relative path resolves against its working
			// directory.
			File wkFile = new File(strJasperFile);
			if( !wkFile.exists() ){
				response.setVariable("result", "NG");
				throw new Exception("JasperToPdf Error : File not found. (JASPER: "+strJasperFile+")");
			}
			wkFile = null;
		}
		if( strXmlFile.length()!=0 ){
			File wkFile = new File(strXmlFile);
			if( !wkFile.exists() ){
				response.setVariable("result", "NG");
				throw new Exception("JasperToPdf Error : File not found. (DATA: "+strXmlFile+")");
			}
			wkFile = null;
		}

		try{
			// Run the export on the print server via RMI
			JasperToPdfServer jasperToPdfServer = (JasperToPdfServer)Naming.lookup("rmi://localhost/JasperToPdfServer");
			System.out.println("Start JasperToPDFServer call.");
			// The returned string is only logged; OK is set whenever doPrint returns without
			// throwing, whatever it returns.
			String ret = jasperToPdfServer.doPrint(strJasperFile, strXmlFile, strSelectPath, strExportType, strOutputFile);
			System.out.println("Complete JasperToPDFServer call. "+ret);
			response.setVariable("result", "OK");
			return;
		}
		catch( Exception e ){
			response.setVariable("result", "NG");
			// Only the cause's toString text is kept, so its stack trace is not carried into the
			// new exception.
			throw new Exception("JasperToPdf Error : "+e.toString());
		}
	}

	public static void main(String argv[])
	{
		try{
			Hashtable attributes = new Hashtable();
			attributes.put("JASPER", "D:\\work\\jasperTEST\\JasperToPDF\\Web\\UserList.jasper");
			attributes.put("DATA", "D:\\work\\jasperTEST\\JasperToPDF\\Web\\userslist.xml");
			attributes.put("XPATH", "/REPORTS/ROWSET/ROW");
			attributes.put("OUT", "D:\\work\\jasperTEST\\JasperToPDF\\Web\\UserList.pdf");
			// Arguments, when given, stand in for JASPER, DATA, XPATH and OUT in that order
			String[] names = {"JASPER", "DATA", "XPATH", "OUT"};
			// For example, two arguments replace JASPER and DATA while XPATH and OUT keep their
			// defaults, and any arguments beyond four are ignored.
			for( int i=0; i<argv.length && i<names.length; i++ ){
				attributes.put(names[i], argv[i]);
			}

			JasperToPdf tag = new JasperToPdf();
			DebugRequest request = new DebugRequest(attributes);
			DebugResponse response = new DebugResponse();
			tag.processRequest(request, response);
			response.printResults();
		}
		catch( Throwable e ){
			e.printStackTrace();
		}

	}

}
