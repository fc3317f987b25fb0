/*
 * Runs an RMI daemon that fills a compiled JasperReports report from an XML file and writes the
 * result as a PDF for remote callers. main installs a security manager if none is set, creates a
 * registry on the default registry port, exports one server object and binds it under a fixed
 * name. After that, doPrint serves each call. Both the registry and the exported object use the
 * socket factory declared at the end.
 */
import java.net.InetAddress;
import java.net.ServerSocket;
import java.rmi.Naming;
import java.rmi.RMISecurityManager;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.RMIServerSocketFactory;
import java.rmi.server.UnicastRemoteObject;
import java.util.HashMap;
import java.util.Map;

import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.data.JRXmlDataSource;

public class JasperToPdfServerImpl extends UnicastRemoteObject implements JasperToPdfServer {

    protected JasperToPdfServerImpl() throws RemoteException {
        // Port 0 lets RMI pick any free port for this object, and the null client factory keeps
        // default client sockets.
        super(0, null, LOOPBACK_ONLY);
    }

    @Override
    public String doPrint(String jasperFile, String xmlFile, String xpath, String ext, String output)
            throws RemoteException {
        // The export type is only logged; the report is always written as PDF.
        try {
            System.out.println("帳票作成開始.");
            System.out.println("JASPER:" + jasperFile);
            System.out.println("DATA  :" + xmlFile);
            System.out.println("XPATH :" + xpath);
            System.out.println("Type  :" + ext);
            System.out.println("OUT   :" + output);
            // Each node the XPath selects in the XML file becomes one record of the report.
            JRXmlDataSource jrxmlds = new JRXmlDataSource(xmlFile, xpath);
            // The report is filled with no parameters set.
            Map<String, Object> params = new HashMap<String, Object>();
            JasperPrint jrprint = JasperFillManager.fillReport(jasperFile, params, jrxmlds);
            JasperExportManager.exportReportToPdfFile(jrprint, output);
            System.out.println("Created PDF File: " + output);
            // Returns the caller's own output path unchanged.
            return output;
        } catch (Throwable e) {
            // Catching Throwable also wraps Errors, and only the cause's text reaches the client,
            // not its stack trace.
            throw new RemoteException(e.toString());
        }

    }

    public static void main(String[] args) throws Exception {
        if (System.getSecurityManager() == null) {
            System.setSecurityManager(new RMISecurityManager());
        }
        try {
            // The registry must exist before rebind, which contacts the registry on localhost at
            // the default port.
            LocateRegistry.createRegistry(Registry.REGISTRY_PORT, null, LOOPBACK_ONLY);
            jasperToPdfServer = new JasperToPdfServerImpl();
            // rebind replaces any earlier binding under this name instead of failing.
            Naming.rebind("JasperToPdfServer", jasperToPdfServer);
            System.out.println("Start JasperToPDFServer Daemon.");
        } catch (Exception e) {
            throw new Exception("JasperToPdfServer Error : " + e.toString());
        }

    }

    /**
     * Holds the single instance exported in main.
     */
    private static JasperToPdfServer jasperToPdfServer;
    private static Runtime runtime;
    // The tag looks the server up on localhost, so the registry and the server listen on loopback alone
    private static final RMIServerSocketFactory LOOPBACK_ONLY =
            port -> new ServerSocket(port, 0, InetAddress.getLoopbackAddress());
}
