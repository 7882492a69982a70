/*
 * Reads one fixed-size record from a binary source. The record starts at layout.baseOffset plus
 * index times layout.recordSize, and each field is read at a fixed offset from that start.
 */
package unnamed;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class RecordReader extends BinaryFormat.RecordBase {
    public RecordReader(ByteBufferReader reader, BinaryFormat.RecordLayout layout, long index) throws IOException {
        // 创建读取缓冲区
        ByteBuffer buffer = ByteBuffer.allocate(8);
        // Byte order comes from the layout, so the same code reads both big-endian and
        // little-endian data.
        buffer.order(layout.bigEndian ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN);
        
        // 计算基础偏移量
        long baseOffset = layout.baseOffset + (index * layout.recordSize);
        
        // 按顺序读取各个字段
        this.idValue = reader.readLong(buffer, baseOffset);
        this.firstValue = reader.readInt(buffer, baseOffset + 8);
        this.secondValue = reader.readInt(buffer, baseOffset + 16);
        this.thirdValue = reader.readInt(buffer, baseOffset + 40);
    }
}
