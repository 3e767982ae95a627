package com.telvolin.soundessentials.Utils;

import java.io.IOException;
import java.io.Writer;
import java.util.List;

/**
 * Writes one CSV line: the values joined by ',' and a line end.
 */
public class CSVUtils {

    public static void writeLine(Writer w, List<String> values) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < values.size(); i++) {
            if (i > 0) {
                sb.append(',');
            }
            sb.append(values.get(i));
        }
        sb.append("\n");
        w.append(sb.toString());
    }
}
