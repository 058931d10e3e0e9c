/*
 * Part of the stand-in for the maker's servers (see StandInServer): the asset server. It serves
 * the files under its folder (the app's own forms, images and code tables) so that the app's
 * resource sync has real work to do:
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

    AssetServer(File root) {
        this.root = root;
    }

    @Override
    public DataHeader answer(DataHeader request) throws IOException {
        System.out.println("asset: " + request.strTranCode);
        if (request.strTranCode.equals("ASSETLST")) {
            ByteArrayOutputStream list = new ByteArrayOutputStream();
            list(root, "", list);
            return ok(request, list.toByteArray());
        }
        if (request.strTranCode.equals("ASSETGET") && request.byteData.length > 10) {
            String body = new String(request.byteData, "UTF-8");
            long offset = Long.parseLong(body.substring(0, 10).trim());
            File file = new File(root, body.substring(10).trim());
            if (file.isFile() && file.getCanonicalPath().startsWith(root.getCanonicalPath() + File.separator)) {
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

    private static void list(File dir, String prefix, ByteArrayOutputStream out) throws IOException {
        File[] files = dir.listFiles();
        if (files == null)
            return;
        java.util.Arrays.sort(files);
        for (File file : files) {
            if (file.isDirectory()) {
                list(file, prefix + file.getName() + "/", out);
            } else {
                CRC32 crc = new CRC32();
                crc.update(Files.readAllBytes(file.toPath()));
                out.write((prefix + file.getName() + "\t" + file.length() + "\t" + Long.toHexString(crc.getValue()) + "\n").getBytes("UTF-8"));
            }
        }
    }
}
