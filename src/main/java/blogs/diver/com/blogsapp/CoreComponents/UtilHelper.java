/*
 * Builds random alphanumeric strings and writes a bitmap to a file path. Both helpers are static
 * and keep no state.
 */
package blogs.diver.com.blogsapp.CoreComponents;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Random;

public class UtilHelper {

    public static String getRandomString(int size){
        String text="";
        String chars = "0123456789qwertyuiopasdfghjklzxcvbnmQWERTYUIOPASDFGHJKLZXCVBNM";
        for(int i=0;i<size;i++){
            // A new Random is made for each character, and it draws an index from 0 to 61 across
            // the 62-character pool of digits and both letter cases.
            int pos = new Random().nextInt(chars.length());
            if(pos==chars.length()){
                pos--;
            }
            text +=chars.charAt(pos);
        }
        return text;
    }


    public static String SaveBitmapTo(Bitmap bitmap, String path){
        try {
            File file = new File(path);
            FileOutputStream out = new FileOutputStream(file);
            Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
            // Any path that contains ".png" anywhere, in any case, gets PNG, so "a.PNG" and
            // "x.png.tmp" both do. Every other path gets JPEG at quality 100.
            if(path.toLowerCase().contains(".png"))
                format = Bitmap.CompressFormat.PNG;
            bitmap.compress(format, 100, out);
            out.close();
            return path;
        } catch (IOException e) {
            // A null result means the file could not be written; on success the same path is
            // returned.
            return null;
        }
    }
}
