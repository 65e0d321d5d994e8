package cn.fenlaria.major.common.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Gzip压缩工具
 */

public class GzipUtils {

    /**
     * Compresses the whole array into one gzip stream held in memory.
     */
    public static byte[] gzipCompress(byte[] b) throws IOException{
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        GZIPOutputStream gzipOutputStream = null;
        boolean isSuccess = true;
        try {
            gzipOutputStream = new GZIPOutputStream(baos);
            gzipOutputStream.write(b);
            gzipOutputStream.flush();
            // The stream must be closed before reading the buffer, because close writes the gzip
            // trailer; bytes read earlier would be an incomplete stream.
            gzipOutputStream.close();
            return baos.toByteArray();
        } catch (Throwable t) {
            isSuccess = false;
            throw t;
        } finally {
            // On success the stream is already closed, so this second close runs only when an
            // exception escaped the try.
            if (gzipOutputStream != null && !isSuccess) {
                gzipOutputStream.close();
            }
        }
    }

    /**
     * Reads the whole decompressed content into memory and returns it; the input must be a
     * complete gzip stream.
     */
    public static byte[] gzipDecompress(byte[] gzip) throws IOException{
        GZIPInputStream gzipInputStream = null;
        ByteArrayOutputStream baos = null;
        try {
            gzipInputStream = new GZIPInputStream(new ByteArrayInputStream(gzip));
            baos = new ByteArrayOutputStream();
            // The scratch buffer is sized to the compressed input. This only sets the chunk size
            // per read, not a limit on the output length.
            byte[] tmpBuffer = new byte[gzip.length];
            int length = 0;
            while ((length = gzipInputStream.read(tmpBuffer)) > 0) {
                baos.write(tmpBuffer, 0, length);
            }
            return baos.toByteArray();
        } finally {
            if (gzipInputStream != null) {
                gzipInputStream.close();
            }
            if (baos != null) {
                baos.close();
            }
        }
    }

    /**
     * A null or empty input is returned as it is. Other input is encoded with the platform default
     * charset, so both ends must share that charset; the gzip bytes are carried one char each
     * (ISO-8859-1), which keeps them intact.
     */
    public static String gzipCompressString(String in) throws IOException {
        String out = in;
        if(in != null && in.length()!=0){// 判断是否为null或空字符串
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            GZIPOutputStream gzipOutputStream = new GZIPOutputStream(byteArrayOutputStream);
            gzipOutputStream.write(in.getBytes());
            gzipOutputStream.close();
            out = byteArrayOutputStream.toString("ISO-8859-1");
        }
        return out;
    }

    /**
     * Mirror of gzipCompressString: null or empty input comes back unchanged, the gzip bytes are
     * read back one char each, and the same default charset decodes the text.
     */
    public static String gzipDecompressString(String in) throws IOException {
        String out = in;
        if(in != null && in.length()!=0){
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(in.getBytes("ISO-8859-1"));
            GZIPInputStream gzipInputStream = new GZIPInputStream(byteArrayInputStream);
            byte[] tmpBuffer = new byte[in.length()];
            int len ;
            while ((len = gzipInputStream.read(tmpBuffer)) >= 0) {
                byteArrayOutputStream.write(tmpBuffer, 0, len);
            }
            gzipInputStream.close();
            out = byteArrayOutputStream.toString();
        }
        return out;
    }
}
