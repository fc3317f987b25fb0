/*
 * Compiles a sample report, starts the print server and checks it both through RMI and at the
 * socket level. startServer is guarded by a static flag so the tag test can call it too without
 * compiling or starting twice, and that test also shares the constants and assertPdfHoldsRows. One
 * test looks the server up in the RMI registry, has it export the report, then checks the returned
 * path and the PDF text. The other checks that the registry port accepts no connection on any
 * non-loopback address.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.Socket;
import java.rmi.Naming;
import java.rmi.registry.Registry;
import java.util.Collections;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;
import net.sf.jasperreports.engine.JasperCompileManager;
import org.junit.BeforeClass;
import org.junit.Test;

public class JasperToPdfServerImplTest {

    static final String JASPER = "target/UserList.jasper";
    static final String DATA = "002_part/src/test/resources/users.xml";
    static final String XPATH = "/REPORTS/ROWSET/ROW";
    static final String[] ROWS = {"Alice Adams", "alice@example.com", "Bob Brown", "bob@example.com",
            "Carol Clark", "carol@example.com"};
    private static boolean started;

    /** Compiles the sample report and starts the print server once for the whole test run. */
    @BeforeClass
    public static synchronized void startServer() throws Exception {
        // Together with synchronized, the flag keeps a second caller from compiling the report and
        // starting the server again.
        if (!started) {
            JasperCompileManager.compileReportToFile("002_part/src/test/resources/UserList.jrxml", JASPER);
            JasperToPdfServerImpl.main(new String[0]);
            started = true;
        }
    }

    static void assertPdfHoldsRows(String pdf) throws Exception {
        PdfReader reader = new PdfReader(pdf);
        // Only page 1 is read, so all six values in ROWS must land on the first page.
        String text = new PdfTextExtractor(reader).getTextFromPage(1);
        reader.close();
        for (String value : ROWS) {
            assertTrue(value + " missing from " + text, text.contains(value));
        }
    }

    @Test
    public void boundServerExportsReportToPdf() throws Exception {
        String out = "target/server-users.pdf";
        new File(out).delete();
        JasperToPdfServer server = (JasperToPdfServer) Naming.lookup("rmi://localhost/JasperToPdfServer");
        assertEquals(out, server.doPrint(JASPER, DATA, XPATH, "pdf", out));
        assertPdfHoldsRows(out);
    }

    @Test
    public void registryRefusesNonLoopbackAddresses() throws Exception {
        for (NetworkInterface nic : Collections.list(NetworkInterface.getNetworkInterfaces())) {
            for (InetAddress address : Collections.list(nic.getInetAddresses())) {
                if (!address.isLoopbackAddress()) {
                    // A ConnectException means nothing listens there, while an accepted connection
                    // fails the test. Other IOExceptions propagate and error the test instead.
                    try (Socket socket = new Socket(address, Registry.REGISTRY_PORT)) {
                        fail("registry answers on " + address);
                    } catch (ConnectException expected) {
                    }
                }
            }
        }
    }
}
