/*
 * Groups HTTP header names and values, and eight negative integer error codes, into nested
 * interfaces whose fields are implicitly public, static and final.
 */
package app.ui;

//这里通过添加接口，来特定某些语义的只读类
public interface NetworkConstants {

    interface HttpHeaders {

        String CONTENT_TYPE = "Content-Type";

        String CONTENT_LENGTH = "Content-Length";

        String CONTENT_ENCODING = "Content-Encoding";

        String METHOD_POST = "POST";

        String GZIP_ENCODING = "gzip";

    }

    interface ErrorCodes {

        /**
         * Each code is the negative of its suffix, for example ERROR_CODE_3 is -3.
         */
        static final int ERROR_CODE_1 = -1;

        static final int ERROR_CODE_2 = -2;

        static final int ERROR_CODE_3 = -3;

        static final int ERROR_CODE_4 = -4;

        static final int ERROR_CODE_5 = -5;

        static final int ERROR_CODE_6 = -6;

        static final int ERROR_CODE_7 = -7;

        static final int ERROR_CODE_8 = -8;

    }

}
