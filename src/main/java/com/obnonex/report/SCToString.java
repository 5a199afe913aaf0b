package com.obnonex.report;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.List;
import java.util.Map;

/**
 * Text forms of report data: a record (its key-value pairs as one JSON object on one line), an
 * object's public fields, a throwable's stack trace and a parameter map.
 */
final class SCToString {

    private SCToString() {
    }

    /**
     * One JSON object with the pairs of the first list and then those of the second (either may be
     * null). Numbers and booleans stay JSON numbers and booleans, null stays null, anything else
     * becomes a JSON string.
     */
    static String of(List<SCKV> first, List<SCKV> second) {
        StringBuilder sb = new StringBuilder("{");
        boolean[] any = {false};
        append(sb, first, any);
        append(sb, second, any);
        return sb.append('}').toString();
    }

    private static void append(StringBuilder sb, List<SCKV> kvs, boolean[] any) {
        if (kvs == null) {
            return;
        }
        for (SCKV kv : kvs) {
            if (kv == null || kv.getKey() == null) {
                continue;
            }
            if (any[0]) {
                sb.append(',');
            }
            any[0] = true;
            quote(sb, kv.getKey());
            sb.append(':');
            Object v = kv.getValue();
            if (v == null) {
                sb.append("null");
            } else if (v instanceof Number || v instanceof Boolean) {
                sb.append(v);
            } else {
                quote(sb, String.valueOf(v));
            }
        }
    }

    private static void quote(StringBuilder sb, String s) {
        sb.append('"');
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '"':
                    sb.append("\\\"");
                    break;
                case '\\':
                    sb.append("\\\\");
                    break;
                case '\n':
                    sb.append("\\n");
                    break;
                case '\r':
                    sb.append("\\r");
                    break;
                case '\t':
                    sb.append("\\t");
                    break;
                default:
                    if (c < 0x20) {
                        sb.append(String.format("\\u%04x", (int) c));
                    } else {
                        sb.append(c);
                    }
            }
        }
        sb.append('"');
    }

    /**
     * "SimpleName{field=value, ...}" over the public instance fields.
     */
    static String of(Object o) {
        if (o == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder(o.getClass().getSimpleName()).append('{');
        boolean first = true;
        for (Field f : o.getClass().getFields()) {
            if (Modifier.isStatic(f.getModifiers())) {
                continue;
            }
            if (!first) {
                sb.append(", ");
            }
            first = false;
            Object v;
            try {
                v = f.get(o);
            } catch (IllegalAccessException e) {
                v = "?";
            }
            sb.append(f.getName()).append('=');
            if (v instanceof int[]) {
                sb.append(java.util.Arrays.toString((int[]) v));
            } else {
                sb.append(v);
            }
        }
        return sb.append('}').toString();
    }

    /**
     * The full stack trace, causes included.
     */
    static String of(Throwable tx) {
        if (tx == null) {
            return "";
        }
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        tx.printStackTrace(pw);
        pw.flush();
        return sw.toString();
    }

    /**
     * "{k1=v1, k2=v2}", or "null" for no map.
     */
    static String toMapString(Map<String, String> map) {
        return String.valueOf(map);
    }
}
