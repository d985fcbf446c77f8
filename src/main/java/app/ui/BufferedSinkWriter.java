/*
 * Buffered sink: each write appends to the in-memory Buffer and then pushes only whole segments to
 * the wrapped Sink, so a trailing partial segment stays buffered until emit, flush or close. Once
 * close sets the closed flag, most write methods throw IllegalStateException before touching the
 * buffer, and the OutputStream view throws IOException. close writes out any remaining bytes,
 * closes the sink, and rethrows the first failure of those two steps. Checked exceptions from the
 * sink inside emitCompleteSegments and close escape unchecked through sneakyThrow.
 */
package app.ui;

import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;

import kotlin.jvm.JvmField;

import org.jetbrains.annotations.NotNull;

/**
 * Sink có bộ đệm: dữ liệu được ghi vào buffer, sau mỗi lần ghi các segment
 * hoàn chỉnh được đẩy ra sink bên dưới.
 */
public final class BufferedSinkWriter implements BufferedSink {
  @JvmField @NotNull public final Sink sink;
  /**
   * Also exposed through buffer() and getBuffer(). Bytes written there directly skip the closed
   * check and are not emitted until a later emit, flush or close.
   */
  @JvmField @NotNull public final Buffer buffer;
  /**
   * Set only by close and never cleared.
   */
  @JvmField public boolean closed;

  public BufferedSinkWriter(@NotNull Sink sink) {
    this.sink = sink;
    this.buffer = new Buffer();
  }

  // Cố ý để trống.
  public static void noOp() {}

  @NotNull public Timeout timeout() {
    return this.sink.timeout();
  }

  /**
   * Like the other typed writers below, this passes the value to the buffer method of the same
   * name and then emits complete segments.
   */
  @NotNull public BufferedSink ah(int value) {
    if (this.closed) {
      throw (new IllegalStateException("closed".toString()));
    } else {
      this.buffer.ah(value);
      return this.emitCompleteSegments();
    }
  }

  @NotNull public BufferedSink write(@NotNull ByteString byteString) {
    if (this.closed) {
      throw (new IllegalStateException("closed".toString()));
    } else {
      this.buffer.write(byteString);
      return this.emitCompleteSegments();
    }
  }

  @NotNull public BufferedSink writeByte(int value) {
    if (this.closed) {
      throw (new IllegalStateException("closed".toString()));
    } else {
      this.buffer.writeByte(value);
      return this.emitCompleteSegments();
    }
  }

  @NotNull public BufferedSink at(int value) {
    if (this.closed) {
      throw (new IllegalStateException("closed".toString()));
    } else {
      this.buffer.at(value);
      return this.emitCompleteSegments();
    }
  }

  @NotNull public BufferedSink writeUtf8(@NotNull String string) {
    if (this.closed) {
      throw (new IllegalStateException("closed".toString()));
    } else {
      this.buffer.writeUtf8(string);
      return this.emitCompleteSegments();
    }
  }

  /**
   * emitCompleteSegments returns this, but the result is dropped because this overload returns
   * void.
   */
  public void write(@NotNull Buffer source, long byteCount) {
    if (this.closed) {
      throw (new IllegalStateException("closed".toString()));
    } else {
      this.buffer.write(source, byteCount);
      this.emitCompleteSegments();
    }
  }

  public long writeAll(@NotNull Source source) throws IOException {
    long totalBytesRead;
    long readCount;
    // Reads at most 8192 bytes per call into the buffer and emits complete segments after each
    // read, until the source returns -1. For example, a 20000-byte source returning full chunks is
    // read as 8192, 8192 and 3616, and 20000 is returned.
    for(totalBytesRead = 0L; (readCount = source.read(this.buffer, 8192L)) != -1L; this.emitCompleteSegments()) {
      totalBytesRead += readCount;
    }

    return totalBytesRead;
  }

  @NotNull public BufferedSink write(@NotNull byte[] source) {
    if (this.closed) {
      throw (new IllegalStateException("closed".toString()));
    } else {
      this.buffer.write(source);
      return this.emitCompleteSegments();
    }
  }

  @NotNull public BufferedSink write(@NotNull byte[] source, int offset, int byteCount) {
    if (this.closed) {
      throw (new IllegalStateException("closed".toString()));
    } else {
      this.buffer.write(source, offset, byteCount);
      return this.emitCompleteSegments();
    }
  }

  @NotNull public BufferedSink write(@NotNull ByteString byteString, int offset, int byteCount) {
    if (this.closed) {
      throw (new IllegalStateException("closed".toString()));
    } else {
      this.buffer.write(byteString, offset, byteCount);
      return this.emitCompleteSegments();
    }
  }

  @NotNull public BufferedSink writeUtf8(@NotNull String string, int beginIndex, int endIndex) {
    if (this.closed) {
      throw (new IllegalStateException("closed".toString()));
    } else {
      this.buffer.writeUtf8(string, beginIndex, endIndex);
      return this.emitCompleteSegments();
    }
  }

  public int write(@NotNull ByteBuffer source) throws IOException {
    if (this.closed) {
      throw (new IllegalStateException("closed".toString()));
    } else {
      // The returned count is what the buffer took from the ByteBuffer, not what reached the sink.
      int result = this.buffer.write(source);
      this.emitCompleteSegments();
      return result;
    }
  }

  @NotNull public BufferedSink write(@NotNull Source source, long byteCount) throws IOException {
    // A source may return fewer bytes than requested, so reads repeat until byteCount reaches
    // zero. If -1 arrives first, EOFException is thrown and the bytes already read stay buffered
    // or emitted.
    while(byteCount > 0L) {
      long bytesRead = source.read(this.buffer, byteCount);
      if (bytesRead == -1L) {
        throw (new EOFException());
      }

      byteCount -= bytesRead;
      this.emitCompleteSegments();
    }

    return this;
  }

  @NotNull public BufferedSink bd(long value) {
    if (this.closed) {
      throw (new IllegalStateException("closed".toString()));
    } else {
      this.buffer.bd(value);
      return this.emitCompleteSegments();
    }
  }

  @NotNull public BufferedSink ch(long value) {
    if (this.closed) {
      throw (new IllegalStateException("closed".toString()));
    } else {
      this.buffer.ch(value);
      return this.emitCompleteSegments();
    }
  }

  @NotNull public BufferedSink cj(long value) {
    if (this.closed) {
      throw (new IllegalStateException("closed".toString()));
    } else {
      this.buffer.cj(value);
      return this.emitCompleteSegments();
    }
  }

  @NotNull public BufferedSink writeString(@NotNull String string, @NotNull Charset charset) {
    if (this.closed) {
      throw (new IllegalStateException("closed".toString()));
    } else {
      this.buffer.writeString(string, charset);
      return this.emitCompleteSegments();
    }
  }

  @NotNull public BufferedSink writeString(@NotNull String string, int beginIndex, int endIndex, @NotNull Charset charset) {
    if (this.closed) {
      throw (new IllegalStateException("closed".toString()));
    } else {
      this.buffer.writeString(string, beginIndex, endIndex, charset);
      return this.emitCompleteSegments();
    }
  }

  @NotNull public BufferedSink emitCompleteSegments() {
    try {
      if (this.closed) {
        throw (new IllegalStateException("closed".toString()));
      } else {
        // Only the bytes the buffer counts as complete segments are written. The remainder waits,
        // so a small write often sends nothing to the sink.
        long byteCount = this.buffer.completeSegmentByteCount();
        if (byteCount > 0L) {
          this.sink.write(this.buffer, byteCount);
        }

        return this;
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Writes every buffered byte, unlike emitCompleteSegments, but does not call sink.flush the way
   * flush does.
   */
  @NotNull public BufferedSink emit() throws IOException {
    if (this.closed) {
      throw (new IllegalStateException("closed".toString()));
    } else {
      long byteCount = this.buffer.size();
      if (byteCount > 0L) {
        this.sink.write(this.buffer, byteCount);
      }

      return this;
    }
  }

  @NotNull public BufferedSink r(int value) {
    if (this.closed) {
      throw (new IllegalStateException("closed".toString()));
    } else {
      this.buffer.r(value);
      return this.emitCompleteSegments();
    }
  }

  @NotNull public BufferedSink s(int value) {
    if (this.closed) {
      throw (new IllegalStateException("closed".toString()));
    } else {
      this.buffer.s(value);
      return this.emitCompleteSegments();
    }
  }

  @NotNull public BufferedSink u(int value) {
    if (this.closed) {
      throw (new IllegalStateException("closed".toString()));
    } else {
      this.buffer.u(value);
      return this.emitCompleteSegments();
    }
  }

  @NotNull public BufferedSink w(long value) {
    if (this.closed) {
      throw (new IllegalStateException("closed".toString()));
    } else {
      this.buffer.w(value);
      return this.emitCompleteSegments();
    }
  }

  @NotNull
  public OutputStream outputStream() {
    return (OutputStream)(new OutputStream() {
        public void write(int b) throws IOException {
          if (BufferedSinkWriter.this.closed) {
            throw (new IOException("closed"));
          } else {
            // The cast keeps only the low eight bits, so 0x141 is written as 0x41.
            BufferedSinkWriter.this.getBuffer().writeByte((byte) b);
            BufferedSinkWriter.this.emitCompleteSegments();
          }
        }

        public void write(@NotNull byte[] data, int offset, int byteCount) throws IOException {
          if (BufferedSinkWriter.this.closed) {
            throw (new IOException("closed"));
          } else {
            BufferedSinkWriter.this.getBuffer().write(data, offset, byteCount);
            BufferedSinkWriter.this.emitCompleteSegments();
          }
        }

        // On a closed writer this is a silent no-op, whereas BufferedSinkWriter.flush throws.
        public void flush() throws IOException {
          if (!BufferedSinkWriter.this.closed) {
            BufferedSinkWriter.this.flush();
          }

        }

        public void close() {
          // Repeated closes do nothing, because close returns immediately once closed is set.
          BufferedSinkWriter.this.close();
        }

        @NotNull
        public String toString() {
          return BufferedSinkWriter.this + ".outputStream()";
        }
      });
  }

  public void flush() throws IOException {
    if (this.closed) {
      throw (new IllegalStateException("closed".toString()));
    } else {
      if (this.buffer.size() > 0L) {
        // All buffered bytes go out before sink.flush, so the flush covers everything written so
        // far.
        this.sink.write(this.buffer, this.buffer.size());
      }

      this.sink.flush();
    }
  }

  public void close() {
    if (!this.closed) {
      Throwable thrown = null;

      try {
        // A write failure is kept rather than thrown at once, so the sink is still closed
        // afterwards.
        if (this.buffer.size() > 0L) {
          this.sink.write(this.buffer, this.buffer.size());
        }
      } catch (Throwable e) {
        thrown = e;
      }

      try {
        this.sink.close();
      } catch (Throwable e) {
        // When both steps fail, the write error wins and the close error is discarded.
        if (thrown == null) {
          thrown = e;
        }
      }

      // Set even after a failure, so a second close neither retries nor throws.
      this.closed = true;
      if (thrown != null) {
        throw sneakyThrow(thrown);
      }
    }
  }

  @NotNull public Buffer buffer() {
    return this.buffer;
  }

  @NotNull public Buffer getBuffer() {
    return this.buffer;
  }

  public boolean isOpen() {
    return !this.closed;
  }

  @NotNull public String toString() {
    return "buffer(" + this.sink + ')';
  }

  // Ném lại ngoại lệ (kể cả checked) mà không cần khai báo.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast to T is erased, so the original throwable is thrown as is. The RuntimeException
    // return type only lets callers write throw sneakyThrow(...) for flow analysis.
    throw (T) thrown;
  }
}
