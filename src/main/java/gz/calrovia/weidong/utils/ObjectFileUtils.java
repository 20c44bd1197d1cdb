package gz.calrovia.weidong.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/** A serializable object kept in the app's files under a name (such as a device's firmware info). */
public class ObjectFileUtils {

    private static File fileOf(Context context, String name) {
        // Every object file has the same prefix, so saving under a name again replaces that file.
        return new File(context.getFilesDir(), "object_" + name);
    }

    public static boolean saveObject(Context context, String name, Object object) {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(fileOf(context, name)))) {
            // The whole object graph must be Serializable. NotSerializableException is an
            // IOException, so it gives false.
            out.writeObject(object);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** The object saved under the name; null when there is none or it can't be read. */
    public static Object loadObject(Context context, String name) {
        File file = fileOf(context, name);
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            return null;
        }
    }

    public static boolean deleteObject(Context context, String name) {
        // Also false when no file exists.
        return fileOf(context, name).delete();
    }
}
