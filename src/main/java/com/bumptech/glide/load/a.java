/*
 * Finds an image's orientation or its image type by asking a list of ImageHeaderParser objects in
 * list order. The input can be a ParcelFileDescriptorRewinder, an InputStream or a ByteBuffer.
 * Each public method wraps its input in a g or h callback that runs one parser, then hands that
 * callback to d or h, which stop at the first answer that is not -1 or UNKNOWN. The stream methods
 * mark the stream once and reset it after every parser, so each parser starts reading at the same
 * byte. The descriptor methods rewind before opening a stream and again after every attempt.
 */
package com.bumptech.glide.load;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.bumptech.glide.load.ImageHeaderParser.ImageType;
import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

import common.BufferPool;
import common.PooledBufferedInputStream;

public final class a
{
    /**
     * Equals 5 * 1024 * 1024 bytes. This is the same value that b and f pass to mark as the read
     * limit.
     */
    public static final int a = 5242880;

    /**
     * Gives each parser a new buffered stream on the descriptor, so one parser's reads never move
     * the start position for the next.
     */
    @RequiresApi(21)
    public static int a(@NonNull final List<ImageHeaderParser> list, @NonNull final ParcelFileDescriptorRewinder parcelFileDescriptorRewinder, @NonNull final BufferPool bufferPool) throws IOException {
        return d(list, new g() {
            @Override
            public int a(final ImageHeaderParser imageHeaderParser) throws IOException {
                InputStream inputStream = null;
                final int orientation;
                try {
                    // rewindAndGet is called before the FileInputStream is built, so the parser
                    // reads from the start of the file.
                    inputStream = new PooledBufferedInputStream(new FileInputStream(parcelFileDescriptorRewinder.rewindAndGet().getFileDescriptor()), bufferPool);
                    orientation = imageHeaderParser.getOrientation(inputStream, bufferPool);
                }
                catch (final Throwable t) {
                    // Close failures are swallowed so the parser's own throwable reaches the
                    // caller unchanged. The rewind that follows leaves the descriptor at its start
                    // even when the parse fails.
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        }
                        catch (IOException ex2) {}
                    }
                    parcelFileDescriptorRewinder.rewindAndGet();
                    throw t;
                }
                try {
                    inputStream.close();
                }
                catch (IOException ex) {}
                // Rewinding after a successful read leaves the descriptor at its start for the
                // next parser or for the caller.
                parcelFileDescriptorRewinder.rewindAndGet();
                return orientation;
            }
        });
    }

    /**
     * A null stream returns -1 at once and no parser is called. A stream without mark support is
     * wrapped first, so the reset after each parser can work.
     */
    public static int b(@NonNull final List<ImageHeaderParser> list, @Nullable final InputStream inputStream, @NonNull final BufferPool bufferPool) throws IOException {
        if (inputStream == null) {
            return -1;
        }
        InputStream inputStream2 = inputStream;
        if (!inputStream.markSupported()) {
            inputStream2 = new PooledBufferedInputStream(inputStream, bufferPool);
        }
        // By the InputStream contract, reset is only sure to work if no more than this many bytes
        // are read after the mark.
        inputStream2.mark(5242880);
        final InputStream markedStream = inputStream2;
        return d(list, new g() {
            @Override
            public int a(final ImageHeaderParser imageHeaderParser) throws IOException {
                try {
                    return imageHeaderParser.getOrientation(markedStream, bufferPool);
                }
                finally {
                    // The reset runs in finally, so the stream returns to the mark both after a
                    // parser throws and after it succeeds.
                    markedStream.reset();
                }
            }
        });
    }

    /**
     * A null buffer gives -1. The same buffer object goes to every parser, and this method does
     * not reset its position between attempts.
     */
    public static int c(@NonNull final List<ImageHeaderParser> list, @Nullable final ByteBuffer byteBuffer, @NonNull final BufferPool bufferPool) throws IOException {
        if (byteBuffer == null) {
            return -1;
        }
        return d(list, new g() {
            @Override
            public int a(final ImageHeaderParser imageHeaderParser) throws IOException {
                return imageHeaderParser.getOrientation(byteBuffer, bufferPool);
            }
        });
    }

    /**
     * Returns the first result that is not -1. For example, if the parsers give -1, 6 and 3, the
     * result is 6 and the third parser is never called. An empty list gives -1. An exception from
     * any parser ends the loop.
     */
    public static int d(@NonNull final List<ImageHeaderParser> list, final g parserCallback) throws IOException {
        for (int size = list.size(), i = 0; i < size; ++i) {
            final int parse = parserCallback.a(list.get(i));
            if (parse != -1) {
                return parse;
            }
        }
        return -1;
    }

    /**
     * Works like a, but asks each parser for getType instead of orientation, opening and closing a
     * new stream and rewinding around each attempt.
     */
    @NonNull
    @RequiresApi(21)
    public static ImageType e(@NonNull final List<ImageHeaderParser> list, @NonNull final ParcelFileDescriptorRewinder parcelFileDescriptorRewinder, @NonNull final BufferPool bufferPool) throws IOException {
        return h(list, new h() {
            @Override
            public ImageType a(final ImageHeaderParser imageHeaderParser) throws IOException {
                InputStream inputStream = null;
                final ImageType type;
                try {
                    inputStream = new PooledBufferedInputStream(new FileInputStream(parcelFileDescriptorRewinder.rewindAndGet().getFileDescriptor()), bufferPool);
                    type = imageHeaderParser.getType(inputStream);
                }
                catch (final Throwable t) {
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        }
                        catch (IOException ex2) {}
                    }
                    parcelFileDescriptorRewinder.rewindAndGet();
                    throw t;
                }
                try {
                    inputStream.close();
                }
                catch (IOException ex) {}
                parcelFileDescriptorRewinder.rewindAndGet();
                return type;
            }
        });
    }

    /**
     * A null stream gives UNKNOWN. Otherwise the stream is wrapped if needed, marked and reset
     * after each parser, as in b.
     */
    @NonNull
    public static ImageType f(@NonNull final List<ImageHeaderParser> list, @Nullable final InputStream inputStream, @NonNull final BufferPool bufferPool) throws IOException {
        if (inputStream == null) {
            return ImageType.UNKNOWN;
        }
        InputStream inputStream2 = inputStream;
        if (!inputStream.markSupported()) {
            inputStream2 = new PooledBufferedInputStream(inputStream, bufferPool);
        }
        inputStream2.mark(5242880);
        final InputStream markedStream = inputStream2;
        return h(list, new h() {
            @Override
            public ImageType a(final ImageHeaderParser imageHeaderParser) throws IOException {
                try {
                    return imageHeaderParser.getType(markedStream);
                }
                finally {
                    markedStream.reset();
                }
            }
        });
    }

    /**
     * A null buffer gives UNKNOWN. Unlike c, this takes no buffer pool because getType on a buffer
     * does not take one.
     */
    @NonNull
    public static ImageType g(@NonNull final List<ImageHeaderParser> list, @Nullable final ByteBuffer byteBuffer) throws IOException {
        if (byteBuffer == null) {
            return ImageType.UNKNOWN;
        }
        return h(list, new h() {
            @Override
            public ImageType a(final ImageHeaderParser imageHeaderParser) throws IOException {
                return imageHeaderParser.getType(byteBuffer);
            }
        });
    }

    /**
     * Returns the first type that is not UNKNOWN, in list order. UNKNOWN is returned when the list
     * is empty or every parser gives UNKNOWN.
     */
    @NonNull
    public static ImageType h(@NonNull final List<ImageHeaderParser> list, final h typeParserCallback) throws IOException {
        for (int size = list.size(), i = 0; i < size; ++i) {
            final ImageType parseType = typeParserCallback.a(list.get(i));
            if (parseType != ImageType.UNKNOWN) {
                return parseType;
            }
        }
        return ImageType.UNKNOWN;
    }

    /**
     * One orientation attempt with a single parser, where -1 means no answer so d goes on to the
     * next parser.
     */
    public interface g
    {
        int a(final ImageHeaderParser p0) throws IOException;
    }

    /**
     * One type attempt with a single parser, where UNKNOWN means no answer so h goes on to the
     * next parser.
     */
    public interface h
    {
        ImageType a(final ImageHeaderParser p0) throws IOException;
    }
}
