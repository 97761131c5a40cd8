/*
 * Holds the fields of an AVC decoder configuration record in the layout the class comment
 * describes. It can parse them from a ByteBuffer, report the serialized byte count and write them
 * back in the same order. Reserved bit fields are kept as read, so parsing and then writing a
 * record reproduces them. The extension block is used only when hasExts is set and the profile is
 * 100, 110, 122 or 144. getSize, write and the parsing constructor all repeat this check.
 */
package media.avc;

import com.coremedia.iso.IsoTypeReader;
import com.coremedia.iso.IsoTypeWriter;
import com.googlecode.mp4parser.boxes.mp4.objectdescriptors.BitReaderBuffer;
import com.googlecode.mp4parser.boxes.mp4.objectdescriptors.BitWriterBuffer;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * aligned(8) class AVCDecoderConfigurationRecord {
 * unsigned int(8) configurationVersion = 1;
 * unsigned int(8) AVCProfileIndication;
 * unsigned int(8) profile_compatibility;
 * unsigned int(8) AVCLevelIndication;
 * bit(6) reserved = ‘111111'b;
 * unsigned int(2) lengthSizeMinusOne;
 * bit(3) reserved = ‘111'b;
 * unsigned int(5) numOfSequenceParameterSets;
 * for (i=0; i< numOfSequenceParameterSets; i++) {
 * unsigned int(16) sequenceParameterSetLength ;
 * bit(8*sequenceParameterSetLength) sequenceParameterSetNALUnit;
 * }
 * unsigned int(8) numOfPictureParameterSets;
 * for (i=0; i< numOfPictureParameterSets; i++) {
 * unsigned int(16) pictureParameterSetLength;
 * bit(8*pictureParameterSetLength) pictureParameterSetNALUnit;
 * }
 * if( profile_idc == 100 || profile_idc == 110 ||
 * profile_idc == 122 || profile_idc == 144 )
 * {
 * bit(6) reserved = ‘111111'b;
 * unsigned int(2) chroma_format;
 * bit(5) reserved = ‘11111'b;
 * unsigned int(3) bit_depth_luma_minus8;
 * bit(5) reserved = ‘11111'b;
 * unsigned int(3) bit_depth_chroma_minus8;
 * unsigned int(8) numOfSequenceParameterSetExt;
 * for (i=0; i< numOfSequenceParameterSetExt; i++) {
 * unsigned int(16) sequenceParameterSetExtLength;
 * bit(8*sequenceParameterSetExtLength) sequenceParameterSetExtNALUnit;
 * }
 * }
 * }
 */
public class AvcDecoderConfigRecord {
    public int configurationVersion;
    public int avcProfileIndication;
    public int profileCompatibility;
    public int avcLevelIndication;
    /**
     * Stored in 2 bits, so it holds 0 to 3.
     */
    public int lengthSizeMinusOne;
    /**
     * Each entry holds the raw NAL unit bytes without the 16-bit length prefix that write adds. At
     * most 31 sequence sets fit in their 5-bit count; the picture-set count is one byte, 0 to 255.
     */
    public List<byte[]> sequenceParameterSets = new ArrayList<byte[]>();
    public List<byte[]> pictureParameterSets = new ArrayList<byte[]>();
    /**
     * Starts true; parsing clears it when fewer than 4 bytes remain after the picture parameter
     * sets.
     */
    public boolean hasExts = true;
    public int chromaFormat = 1;
    public int bitDepthLumaMinus8 = 0;
    public int bitDepthChromaMinus8 = 0;
    public List<byte[]> sequenceParameterSetExt = new ArrayList<byte[]>();
    /**
     * 63 sets all six reserved bits to one.
     */
    public int lengthSizeMinusOnePaddingBits = 63;
    /**
     * 7 sets all three reserved bits to one.
     */
    public int numberOfSequenceParameterSetsPaddingBits = 7;
    public int chromaFormatPaddingBits = 31;
    /**
     * 31 sets all five reserved bits to one, as does the next default.
     */
    public int bitDepthLumaMinus8PaddingBits = 31;
    public int bitDepthChromaMinus8PaddingBits = 31;

    /**
     * Leaves every field at its default; version, profile and level stay 0 until the caller sets
     * them.
     */
    public AvcDecoderConfigRecord() {
    }

    /**
     * 6 counts the four one-byte fields plus the two bit-packed bytes that hold lengthSizeMinusOne
     * and the sequence set count. Each set adds its 2-byte length plus its data. For example, one
     * 10-byte sequence set and one 4-byte picture set with profile 66 give 6 + 12 + 1 + 6 = 25.
     */
    public long getSize() {
        long size = 6;
        for (byte[] element : sequenceParameterSets) {
            size += 2 + element.length;
        }

        // Adds the one-byte picture parameter set count.
        size++;
        for (byte[] element : pictureParameterSets) {
            size += 2 + element.length;
        }

        if (hasExts && (avcProfileIndication == 100
                || avcProfileIndication == 110
                || avcProfileIndication == 122
                || avcProfileIndication == 144)) {
            // Adds three bit-packed bytes (chroma and the two bit depths) plus the one-byte
            // extension count.
            size += 4;
            for (byte[] element : sequenceParameterSetExt) {
                size += 2 + element.length;
            }

        }
        return size;
    }

    /**
     * Writes at the buffer's current position in the same order the parsing constructor reads; the
     * buffer needs at least getSize() bytes left.
     */
    public void write(ByteBuffer byteBuffer) {
        IsoTypeWriter.writeUInt8(byteBuffer, configurationVersion);
        IsoTypeWriter.writeUInt8(byteBuffer, avcProfileIndication);
        IsoTypeWriter.writeUInt8(byteBuffer, profileCompatibility);
        IsoTypeWriter.writeUInt8(byteBuffer, avcLevelIndication);
        BitWriterBuffer bitWriterBuffer = new BitWriterBuffer(byteBuffer);
        // The 6 + 2 bits fill one byte and the 3 + 5 bits fill the next, so the byte-level writes
        // below start on a byte boundary.
        bitWriterBuffer.writeBits(lengthSizeMinusOnePaddingBits, 6);
        bitWriterBuffer.writeBits(lengthSizeMinusOne, 2);
        bitWriterBuffer.writeBits(numberOfSequenceParameterSetsPaddingBits, 3);
        bitWriterBuffer.writeBits(sequenceParameterSets.size(), 5);
        for (byte[] element : sequenceParameterSets) {
            IsoTypeWriter.writeUInt16(byteBuffer, element.length);
            byteBuffer.put(element);
        }

        IsoTypeWriter.writeUInt8(byteBuffer, pictureParameterSets.size());

        for (byte[] element : pictureParameterSets) {
            IsoTypeWriter.writeUInt16(byteBuffer, element.length);
            byteBuffer.put(element);
        }

        if (hasExts && (avcProfileIndication == 100
                || avcProfileIndication == 110
                || avcProfileIndication == 122
                || avcProfileIndication == 144)) {
            // A fresh bit writer is started here because the length-prefixed writes above moved
            // the buffer past the first one.
            bitWriterBuffer = new BitWriterBuffer(byteBuffer);
            bitWriterBuffer.writeBits(chromaFormatPaddingBits, 6);
            bitWriterBuffer.writeBits(chromaFormat, 2);
            bitWriterBuffer.writeBits(bitDepthLumaMinus8PaddingBits, 5);
            bitWriterBuffer.writeBits(bitDepthLumaMinus8, 3);
            bitWriterBuffer.writeBits(bitDepthChromaMinus8PaddingBits, 5);
            bitWriterBuffer.writeBits(bitDepthChromaMinus8, 3);
            IsoTypeWriter.writeUInt8(byteBuffer, sequenceParameterSetExt.size());

            for (byte[] element : sequenceParameterSetExt) {
                IsoTypeWriter.writeUInt16(byteBuffer, element.length);
                byteBuffer.put(element);
            }

        }
    }

    @Override
    public String toString() {
        // Leaves out the three NAL unit lists, so two records that print the same can still
        // differ.
        return "AvcDecoderConfigurationRecord{" +
                "configurationVersion=" + configurationVersion +
                ", avcProfileIndication=" + avcProfileIndication +
                ", profileCompatibility=" + profileCompatibility +
                ", avcLevelIndication=" + avcLevelIndication +
                ", lengthSizeMinusOne=" + lengthSizeMinusOne +
                ", hasExts=" + hasExts +
                ", chromaFormat=" + chromaFormat +
                ", bitDepthLumaMinus8=" + bitDepthLumaMinus8 +
                ", bitDepthChromaMinus8=" + bitDepthChromaMinus8 +
                ", lengthSizeMinusOnePaddingBits=" + lengthSizeMinusOnePaddingBits +
                ", numberOfSequenceParameterSetsPaddingBits=" + numberOfSequenceParameterSetsPaddingBits +
                ", chromaFormatPaddingBits=" + chromaFormatPaddingBits +
                ", bitDepthLumaMinus8PaddingBits=" + bitDepthLumaMinus8PaddingBits +
                ", bitDepthChromaMinus8PaddingBits=" + bitDepthChromaMinus8PaddingBits +
                '}';
    }

    /**
     * Reads from the buffer's current position and advances it. If a declared NAL unit length runs
     * past the end, ByteBuffer.get throws BufferUnderflowException.
     */
    public AvcDecoderConfigRecord(ByteBuffer byteBuffer) {
        this.configurationVersion = IsoTypeReader.readUInt8(byteBuffer);
        avcProfileIndication = IsoTypeReader.readUInt8(byteBuffer);
        profileCompatibility = IsoTypeReader.readUInt8(byteBuffer);
        avcLevelIndication = IsoTypeReader.readUInt8(byteBuffer);
        // Splits the next two bytes into the 6/2 and 3/5 bit fields; the 5-bit sequence set count
        // allows 0 to 31 entries.
        BitReaderBuffer bitReaderBuffer = new BitReaderBuffer(byteBuffer);
        lengthSizeMinusOnePaddingBits = bitReaderBuffer.readBits(6);
        lengthSizeMinusOne = bitReaderBuffer.readBits(2);
        numberOfSequenceParameterSetsPaddingBits = bitReaderBuffer.readBits(3);
        int numberOfSequenceParameterSets = bitReaderBuffer.readBits(5);

        for (int i = 0; i < numberOfSequenceParameterSets; i++) {
            // Each set is a 16-bit big-endian length followed by that many bytes, so a length of 0
            // gives an empty array.
            byte[] sequenceParameterSetNALUnit = new byte[IsoTypeReader.readUInt16(byteBuffer)];
            byteBuffer.get(sequenceParameterSetNALUnit);
            sequenceParameterSets.add(sequenceParameterSetNALUnit);
        }

        long numberOfPictureParameterSets = IsoTypeReader.readUInt8(byteBuffer);

        for (int i = 0; i < numberOfPictureParameterSets; i++) {
            byte[] sequenceParameterSetNALUnit = new byte[IsoTypeReader.readUInt16(byteBuffer)];
            byteBuffer.get(sequenceParameterSetNALUnit);
            pictureParameterSets.add(sequenceParameterSetNALUnit);
        }

        // 4 bytes is the smallest possible extension block. A profile 100 record that ends right
        // after its picture sets is therefore read as having no extensions.
        if (byteBuffer.remaining() < 4) {
            hasExts = false;
        }

        if (hasExts && (avcProfileIndication == 100
                || avcProfileIndication == 110
                || avcProfileIndication == 122
                || avcProfileIndication == 144)) {
            // In the else branch, -1 marks the chroma and bit-depth fields as not read. That
            // covers both other profiles and a record cut short; hasExts stays true for the other
            // profiles.
            bitReaderBuffer = new BitReaderBuffer(byteBuffer);
            chromaFormatPaddingBits = bitReaderBuffer.readBits(6);
            chromaFormat = bitReaderBuffer.readBits(2);
            bitDepthLumaMinus8PaddingBits = bitReaderBuffer.readBits(5);
            bitDepthLumaMinus8 = bitReaderBuffer.readBits(3);
            bitDepthChromaMinus8PaddingBits = bitReaderBuffer.readBits(5);
            bitDepthChromaMinus8 = bitReaderBuffer.readBits(3);
            long numOfSequenceParameterSetExt = IsoTypeReader.readUInt8(byteBuffer);

            for (int i = 0; i < numOfSequenceParameterSetExt; i++) {
                byte[] sequenceParameterSetExtNALUnit = new byte[IsoTypeReader.readUInt16(byteBuffer)];
                byteBuffer.get(sequenceParameterSetExtNALUnit);
                sequenceParameterSetExt.add(sequenceParameterSetExtNALUnit);
            }

        } else {
            // no extension fields present
            chromaFormat = -1;
            bitDepthLumaMinus8 = -1;
            bitDepthChromaMinus8 = -1;
        }
    }
}
