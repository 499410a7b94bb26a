/*
 * Reads a FlatBuffers table with one int field, found through the root offset stored at the
 * buffer's current position.
 */
package clean;

import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * 存放一个int值
 */
public final class IntTable extends Table {

    public static IntTable fromBuffer(ByteBuffer bb) {
        return fromBuffer(bb, new IntTable());
    }

    public static IntTable fromBuffer(ByteBuffer bb, IntTable obj) {
        bb.order(ByteOrder.LITTLE_ENDIAN);
        // The root offset is relative to the position, so with offset 12 at position 0 the table
        // starts at 12.
        return obj.init(bb.getInt(bb.position()) + bb.position(), bb);
    }

    public IntTable init(int _i, ByteBuffer _bb) {
        bb_pos = _i;
        bb = _bb;
        return this;
    }


    public int getValue() {
        int o = __offset(4);
        // Slot 4 is the first field; an absent field yields offset 0 and the value 0.
        return o != 0 ? bb.getInt(o + bb_pos) : 0;
    }
}
