/*
 * Makes a string usable as a FAT filename: buildValidFatFilename swaps each rejected character for
 * '_', then trimFilename cuts characters from the middle until the UTF-8 size fits, marking the
 * cut with "...".
 */
package gx.usf.utils;

import android.text.TextUtils;

import java.nio.charset.StandardCharsets;

public class FileUtils {

    /**
     * Replace characters that are not allowed in FAT filenames with '_' and trim the result
     * to at most 255 UTF-8 bytes.
     */
    public static String buildValidFatFilename(String filename) {
        // Null counts as empty here, and all three of these inputs yield the fixed "(invalid)"
        // name.
        if (TextUtils.isEmpty(filename) || ".".equals(filename) || "..".equals(filename)) {
            return "(invalid)";
        }
        StringBuilder sb = new StringBuilder(filename.length());
        for (int i = 0; i < filename.length(); i++) {
            char c = filename.charAt(i);
            if (!isValidFatFilenameChar(c)) {
                c = '_';
            }
            sb.append(c);
        }
        trimFilename(sb, 255);
        return sb.toString();
    }


    private static boolean isValidFatFilenameChar(char c) {
        // Control characters 0x00 to 0x1F are rejected here; the switch below also rejects DEL and
        // the FAT-reserved punctuation.
        if ((0x00 <= c && c <= 0x1f)) {
            return false;
        }
        switch (c) {
            case '"':
            case '*':
            case '/':
            case ':':
            case '<':
            case '\\':
            case '|':
            case 0x7F:
            case '>':
            case '?':
                return false;
            default:
                return true;
        }
    }

    /** Trim the filename to the required length. */
    private static void trimFilename(StringBuilder res, int maxLength) {
        String result = res.toString();
        byte[] bytes = result.getBytes(StandardCharsets.UTF_8);
        // The target is 252 bytes so that the 3-byte "..." inserted afterwards keeps the total at
        // most 255; for example, 300 ASCII bytes lose 48 middle characters, then grow back to 255.
        int actualLength = maxLength - "...".length();
        if (bytes.length > maxLength) {
            // This string is too long, trim the middle.
            res.deleteCharAt(res.length() / 2);
            bytes = res.toString().getBytes(StandardCharsets.UTF_8);
            while (bytes.length > actualLength) {
                res.deleteCharAt(res.length() / 2);
                bytes = res.toString().getBytes(StandardCharsets.UTF_8);
            }
            // This is reached only when trimming happened.
            res.insert(res.length() / 2, "...");
        }
    }

}
