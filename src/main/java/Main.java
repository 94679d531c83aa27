/*
 * Bridges a ClientSocket to an SPPClient opened on the first argument's URL.
 */
import Bluetooth.SPPClient;
import TCPConnection.ClientSocket;

public class Main {

    public static void main(String[] args) throws Exception {
        new ClientSocket(new SPPClient(args[0]));
    }
}
