package sama.framework.app;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Record stores holding one record each: written through createOutput and save, read back
 * through openInput.
 */
public final class AppStorage {
    /** A record being written, in memory. */
    private static final class Record extends DataOutputStream {
        Record() {
            super(new ByteArrayOutputStream());
        }

        byte[] bytes() {
            return ((ByteArrayOutputStream) out).toByteArray();
        }
    }

    public static DataOutputStream createOutput() {
        return new Record();
    }

    /** Writes what was written to out (from createOutput) as the store's only record. */
    public static void save(String name, DataOutputStream out) throws IOException, RecordStoreException {
        out.flush();
        byte[] data = ((Record) out).bytes();
        RecordStore store = RecordStore.openRecordStore(name, true);
        try {
            if (store.getNumRecords() == 0) {
                store.addRecord(data, 0, data.length);
            } else {
                store.setRecord(store.getNextRecordID() - 1, data, 0, data.length);
            }
        } finally {
            store.closeRecordStore();
        }
    }

    /** Throws when the store does not exist or holds no record. */
    public static DataInputStream openInput(String name) throws IOException, RecordStoreException {
        RecordStore store = RecordStore.openRecordStore(name, false);
        try {
            return new DataInputStream(new ByteArrayInputStream(store.getRecord(store.getNextRecordID() - 1)));
        } finally {
            store.closeRecordStore();
        }
    }

    public static void close(DataInputStream in) throws IOException {
        in.close();
    }

    public static boolean exists(String name) {
        String[] names = RecordStore.listRecordStores();
        for (int i = 0; names != null && i < names.length; i++) {
            if (names[i].equals(name)) {
                return true;
            }
        }
        return false;
    }
}
