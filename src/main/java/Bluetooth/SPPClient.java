/*
 * Opens a stream connection to a URL and writes text commands to its output.
 */
package Bluetooth;

import java.io.IOException;
import java.io.PrintWriter;
import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;

public class SPPClient {

    private PrintWriter writer;

    public SPPClient(String url) throws IOException {
        StreamConnection connection = (StreamConnection) Connector.open(url);
        writer = new PrintWriter(connection.openOutputStream());
    }

    public void sendCommand(String command) {
        writer.print(command);
        // Flushing pushes each command out at once instead of leaving it buffered.
        writer.flush();
    }
}
