/*
 * Remote interface through which the tag asks the RMI server to export reports.
 */
import java.rmi.Remote;
import java.rmi.RemoteException;

public interface JasperToPdfServer extends Remote
{
	public String doPrint(String strJasperFile, String strXmlFile,
		String strSelectPath, String strExportType, String strOutputFile)
		throws RemoteException;
}
