/*
 * Reads doubles from a ByteBuffer: setDouble resets with a double's 8-byte size and returns this,
 * and getDouble reads at elementOffset(index).
 */
package app.ui;

import java.nio.ByteBuffer;

public final class DoubleTable extends FlatTable{

    public DoubleTable setDouble(int index , ByteBuffer buffer){
        reset(index, 8, buffer);
        return this;
    }

    public double getDouble(int index){
        return byteBuffer.getDouble(elementOffset(index));
    }

}
