/*
 * Connects to a local server on two TCP sockets, port 5001 for text data and port 5002 for
 * Base64-encoded photos, and relays commands back to the phone. A high-priority background thread
 * reads the data socket, picks out each "Start" or "Stop" token and forwards it to the SPPClient
 * through sendCommand.
 */
package TCPConnection;

import Bluetooth.SPPClient;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.UncheckedIOException;
import java.net.Socket;
import java.util.Base64;
import java.util.Scanner;

public class ClientSocket {

    private Socket client;
    private Socket clientPhoto;
    private SPPClient mPhoneClient;
    private PrintWriter writer;
    private PrintWriter photoWriter;


    private InputStream in;

    private Thread mReadThread;

    public ClientSocket(SPPClient phone) {

        try {
            // If either connection fails, construction fails with an UncheckedIOException and no
            // reader thread is started.
            this.client = new Socket("localhost", 5001);
            this.clientPhoto = new Socket("localhost", 5002);
            this.mPhoneClient = phone;
            writer = new PrintWriter(client.getOutputStream());
            photoWriter = new PrintWriter(clientPhoto.getOutputStream());

            this.mReadThread = new Thread(readFromServer);
            mReadThread.setPriority(Thread.MAX_PRIORITY);
            mReadThread.start();
        } catch (IOException e) {
            e.printStackTrace();
            throw new UncheckedIOException(e);
        }
        this.mPhoneClient = phone;
    }

    /**
     * Data and photo sends share this instance's lock, so one never interleaves with another; text
     * goes out as given, with no delimiter added.
     */
    public synchronized void sendDataDB(String data) {
        System.out.println(data);
        writer.print(data);
        writer.flush();

    }


    public synchronized void sendPhotoDB(byte[] bytesPhoto, String name) {
        // send thru different socket as it is an image, Base64-encoded
        String encodedString = Base64.getEncoder().encodeToString(bytesPhoto);
        photoWriter.print(encodedString);
        photoWriter.flush();

    }


    private Runnable readFromServer = new Runnable() {
        @Override
        public void run() {
            System.out.println("Read Thread listening");
            String line;
            try {
                in = client.getInputStream();
                Scanner commands = new Scanner(in);
                // A horizon of 0 scans without limit and skips any other text, so "xxStartyyStop"
                // yields "Start" and then "Stop"; null means end of stream.
                while ((line = commands.findWithinHorizon("Start|Stop", 0)) != null) {
                    if (line.equals("Start")) {
                        System.out.println(line);
                        mPhoneClient.sendCommand(line);
                    } else if (line.equals("Stop")) {
                        mPhoneClient.sendCommand(line);
                    }

                }
                // Scanner keeps read errors to itself, so rethrowing sends them to the exit path
                // below.
                if (commands.ioException() != null) {
                    throw commands.ioException();
                }

                in.close();
            } catch (IOException e) {
                System.out.println("Socket Shutdown");
                System.exit(0);
            }
        }
    };
}
