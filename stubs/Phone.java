// Stand-in for the phone: prints its SPP service's URL, then each command it receives.
import javax.bluetooth.LocalDevice;
import javax.bluetooth.ServiceRecord;
import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnectionNotifier;

public class Phone {

    public static void main(String[] args) throws Exception {
        StreamConnectionNotifier notifier = (StreamConnectionNotifier) Connector.open("btspp://localhost:1101;name=Phone");
        System.out.println(LocalDevice.getLocalDevice().getRecord(notifier).getConnectionURL(ServiceRecord.NOAUTHENTICATE_NOENCRYPT, false));
        notifier.acceptAndOpen().openInputStream().transferTo(System.out);
    }
}
