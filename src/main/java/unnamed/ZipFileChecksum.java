/*
 * Fingerprints a zip archive by the CRC32 of its central directory alone, without reading entry
 * data. computeZipCrc opens the file read-only and scans backwards from the end for the
 * end-of-central-directory signature. From that record it reads the directory's size and offset,
 * then checksums exactly that byte range. The file is closed whether or not these steps throw.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.zip.CRC32;
import java.util.zip.ZipException;

/* package */ final class ZipFileChecksum {

    /**
     * Computes the CRC32 of the central directory of a zip archive.
     *
     * @param file - zip archive
     * @return computed checksum value
     * @throws java.io.IOException
     */
    static long computeZipCrc(final File file) throws IOException {
        RandomAccessFile raf = new RandomAccessFile(file, "r");
        try {
            EocdRecord eocd = findEndOfCentralDirectory(raf);
            return computeCrc(raf, eocd);
        } finally {
            raf.close();
        }
    }

    static EocdRecord findEndOfCentralDirectory(RandomAccessFile raf) throws IOException, ZipException {
        final int ENDHDR = 22;

        // The scan starts 22 bytes before the end, so a shorter file is rejected at once; for
        // example, a length of 1000 starts at 978.
        long scanOffset = raf.length() - ENDHDR;
        if (scanOffset < 0) {
            throw new ZipException("File too short to be a zip file: " + raf.length());
        }

        // At most 65536 further bytes back are searched, leaving room for a trailing archive
        // comment; the floor is 0 for small files.
        long stopOffset = scanOffset - 65536;
        if (stopOffset < 0) {
            stopOffset = 0;
        }

        // End Of Central Directory signature, read little-endian
        final int endSig = Integer.reverseBytes(101010256);
        // readInt reads big-endian while zip fields are little-endian, so the signature constant
        // is byte-reversed once and compared against raw reads; each miss moves the scan back one
        // byte.
        while (true) {
            raf.seek(scanOffset);
            if (raf.readInt() == endSig) {
                break;
            }

            scanOffset--;
            if (scanOffset < stopOffset) {
                throw new ZipException("End Of Central Directory signature not found");
            }
        }
        // Read the End Of Central Directory.
        raf.skipBytes(2);
        // Together with the skip above, this passes the four 2-byte fields after the signature, so
        // the next read lands on the directory size.
        raf.skipBytes(2);
        raf.skipBytes(2);
        raf.skipBytes(2);
        EocdRecord eocd = new EocdRecord();
        // Each 4-byte field is reversed to little-endian and masked with 0xFFFFFFFFL, so values of
        // 2^31 and above stay positive as longs.
        eocd.centralDirSize = Integer.reverseBytes(raf.readInt()) & 0xFFFFFFFFL;
        eocd.centralDirOffset = Integer.reverseBytes(raf.readInt()) & 0xFFFFFFFFL;
        return eocd;
    }

    static long computeCrc(RandomAccessFile raf, EocdRecord eocd) throws IOException {
        final CRC32 crc = new CRC32();
        // regionSize counts the bytes still to hash, and each read asks for at most 16384 or what
        // is left; for example, 40000 bytes become reads of 16384, 16384 and 7232.
        long regionSize = eocd.centralDirSize;

        raf.seek(eocd.centralDirOffset);
        final byte[] bytes = new byte[16384];
        int read = raf.read(bytes, 0, (int) Math.min(bytes.length, regionSize));
        // Stops at end of file (-1) or once exactly centralDirSize bytes have been hashed.
        while (read != -1) {
            crc.update(bytes, 0, read);
            regionSize -= read;
            if (regionSize == 0) {
                break;
            }
            read = raf.read(bytes, 0, (int) Math.min(bytes.length, regionSize));
        }
        return crc.getValue();
    }

    /**
     * Holds the two values read from the end record: where the central directory starts and how
     * many bytes it spans.
     */
    static class EocdRecord {
        long centralDirOffset;
        long centralDirSize;
    }
}
