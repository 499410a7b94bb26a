package clean;

import com.google.flatbuffers.FlatBufferBuilder;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class IntTableTest {

    private static IntTable build(int value) {
        FlatBufferBuilder builder = new FlatBufferBuilder(16);
        builder.startObject(1);
        builder.addInt(0, value, 0);
        builder.finish(builder.endObject());
        return IntTable.fromBuffer(builder.dataBuffer());
    }

    @Test
    public void readsBackTheIntThatFlatbuffersWrote() {
        assertEquals(123456, build(123456).getValue());
        // a default value is not written; the absent field reads as 0
        assertEquals(0, build(0).getValue());
    }
}
