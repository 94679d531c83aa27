/*
 * Tests ClientSocket as a bridge between an emulated Bluetooth SPP phone and two local TCP servers
 * on ports 5001 and 5002. Setup runs the phone on its own emulator stack, which hands its
 * connection URL and later its accepted input stream back through a queue. Tests check that only
 * the Start and Stop commands reach the phone, and that data and photos go to their servers.
 */
package TCPConnection;

import static org.junit.Assert.*;

import Bluetooth.SPPClient;
import com.intel.bluetooth.EmulatorTestsHelper;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.SynchronousQueue;
import javax.bluetooth.LocalDevice;
import javax.bluetooth.ServiceRecord;
import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnectionNotifier;
import org.junit.BeforeClass;
import org.junit.Test;

public class ClientSocketTest {

    private static ClientSocket bridge;
    private static Socket dataServer;
    private static Socket photoServer;
    /**
     * Each put blocks until a matching take, so the phone thread waits on the stream handoff until
     * the relay test takes it.
     */
    private static final SynchronousQueue<Object> phone = new SynchronousQueue<>();

    @BeforeClass
    public static void connect() throws Exception {
        EmulatorTestsHelper.startInProcessServer();
        EmulatorTestsHelper.useThreadLocalEmulator();
        EmulatorTestsHelper.runNewEmulatorStack(() -> {
            try {
                StreamConnectionNotifier notifier = (StreamConnectionNotifier) Connector.open("btspp://localhost:1101;name=Phone");
                phone.put(LocalDevice.getLocalDevice().getRecord(notifier).getConnectionURL(ServiceRecord.NOAUTHENTICATE_NOENCRYPT, false));
                phone.put(notifier.acceptAndOpen().openInputStream());
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        // Checks that a null Bluetooth client is rejected before any server socket exists.
        assertThrows(RuntimeException.class, () -> new ClientSocket(null));
        // Both server sockets must be listening before the bridge is built, so the accept calls
        // can pick up the connections it opens.
        ServerSocket data = new ServerSocket(5001);
        ServerSocket photo = new ServerSocket(5002);
        bridge = new ClientSocket(new SPPClient((String) phone.take()));
        dataServer = data.accept();
        photoServer = photo.accept();
    }

    @Test(timeout = 5000)
    public void relaysOnlyStartAndStopToPhone() throws Exception {
        InputStream toPhone = (InputStream) phone.take();
        dataServer.getOutputStream().write("Start".getBytes());
        assertEquals("Start", new String(toPhone.readNBytes(5)));
        dataServer.getOutputStream().write("HelloSt".getBytes());
        // The pause keeps the two fragments apart, so the test checks that "St" and "op" are
        // joined across writes while "Hello" is dropped.
        Thread.sleep(500);
        dataServer.getOutputStream().write("opStart".getBytes());
        assertEquals("StopStart", new String(toPhone.readNBytes(9)));
    }

    @Test(timeout = 5000)
    public void sendsDataToDataServer() throws Exception {
        bridge.sendDataDB("temp=21");
        assertEquals("temp=21", new String(dataServer.getInputStream().readNBytes(7)));
    }

    @Test(timeout = 5000)
    public void sendsPhotoAsBase64ToPhotoServer() throws Exception {
        bridge.sendPhotoDB(new byte[] {1, 2, 3}, "photo.jpg");
        // Bytes 1, 2, 3 encode in Base64 as "AQID".
        assertEquals("AQID", new String(photoServer.getInputStream().readNBytes(4)));
    }
}
