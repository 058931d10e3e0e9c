/*
 * Part of the stand-in for the maker's servers (see StandInServer): the asset server. It serves
 * the files under its folder (the app's own forms, images and code tables), those of its data
 * folder's assets/ in their place (the server's newer files, such as tab/event.pup), so that the
 * app's resource sync has real work to do:
 *   ASSETLST  -> one line per file, "path<TAB>size<TAB>crc32 (hex)\n", paths relative with '/'
 *   ASSETGET  <offset, 10 digits><path> -> <file size, 10 digits><up to CHUNK bytes from offset>
 * A path outside the folder or missing answers return code "0404".
 */
package standin;

import static standin.StandInServer.ok;

import axis.anytime.socket.DataHeader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.zip.CRC32;

public class AssetServer implements StandInServer.Service {
    static final int CHUNK = 32 * 1024;

    private final File root;
    private final File newer;

    AssetServer(File root, File newer) {
        this.root = root;
        this.newer = newer;
    }

    @Override
    public DataHeader answer(DataHeader request) throws IOException {
        System.out.println("asset: " + request.strTranCode);
        if (request.strTranCode.equals("ASSETLST")) {
            java.util.TreeMap<String, File> files = new java.util.TreeMap<String, File>();
            list(root, "", files);
            list(newer, "", files);
            ByteArrayOutputStream list = new ByteArrayOutputStream();
            for (java.util.Map.Entry<String, File> file : files.entrySet()) {
                CRC32 crc = new CRC32();
                crc.update(Files.readAllBytes(file.getValue().toPath()));
                list.write((file.getKey() + "\t" + file.getValue().length() + "\t" + Long.toHexString(crc.getValue()) + "\n").getBytes("UTF-8"));
            }
            return ok(request, list.toByteArray());
        }
        if (request.strTranCode.equals("ASSETGET") && request.byteData.length > 10) {
            String body = new String(request.byteData, "UTF-8");
            long offset = Long.parseLong(body.substring(0, 10).trim());
            File file = new File(newer, body.substring(10).trim());
            if (!file.isFile())
                file = new File(root, body.substring(10).trim());
            if (file.isFile() && (inside(file, root) || inside(file, newer))) {
                try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
                    int length = (int) Math.max(0, Math.min(CHUNK, in.length() - offset));
                    byte[] out = new byte[10 + length];
                    System.arraycopy(String.format("%010d", in.length()).getBytes("US-ASCII"), 0, out, 0, 10);
                    in.seek(offset);
                    in.readFully(out, 10, length);
                    return ok(request, out);
                }
            }
        }
        return StandInServer.reply(request, "0404", new byte[0]);
    }

    private static boolean inside(File file, File dir) throws IOException {
        return file.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator);
    }

    private static void list(File dir, String prefix, java.util.Map<String, File> files) {
        File[] found = dir.listFiles();
        if (found == null)
            return;
        for (File file : found) {
            if (file.isDirectory())
                list(file, prefix + file.getName() + "/", files);
            else
                files.put(prefix + file.getName(), file);
        }
    }
}
