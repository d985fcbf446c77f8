/*
 * Mutable single-value containers, one for each Java primitive plus a generic one, each
 * Serializable and printing its value through String.valueOf. Because value is a public, non-final
 * field, all code holding the same box reads and changes one shared value.
 */
package app.ui;

import java.io.Serializable;

public class Boxes {

   /**
    * A fresh box holds the field default: false here, zero in the numeric boxes, the NUL character
    * in CharBox and null in GenericBox, whose toString then returns "null".
    */
   public static final class BooleanBox  implements Serializable {
      public boolean value;

      @Override
      public String toString() {
         return String.valueOf(this.value);
      }
   }

   public static final class CharBox  implements Serializable {
      public char value;

      @Override
      public String toString() {
         return String.valueOf(this.value);
      }
   }

   public static final class DoubleBox  implements Serializable {
      public double value;

      @Override
      public String toString() {
         return String.valueOf(this.value);
      }
   }

   public static final class FloatBox  implements Serializable {
      public float value;

      @Override
      public String toString() {
         return String.valueOf(this.value);
      }
   }

   public static final class LongBox  implements Serializable {
      public long value;

      @Override
      public String toString() {
         return String.valueOf(this.value);
      }
   }

   public static final class IntBox  implements Serializable {
      public int value;

      @Override
      public String toString() {
         return String.valueOf(this.value);
      }
   }

   public static final class ShortBox  implements Serializable {
      public short value;

      @Override
      public String toString() {
         return String.valueOf(this.value);
      }
   }

   /**
    * Prints the signed value, so a byte with all bits set shows as -1, not 255.
    */
   public static final class ByteBox  implements Serializable {
      public byte value;

      @Override
      public String toString() {
         return String.valueOf(this.value);
      }
   }

   public static final class GenericBox<T>  implements Serializable {
      public T value;

      @Override
      public String toString() {
         return String.valueOf(this.value);
      }
   }
}
