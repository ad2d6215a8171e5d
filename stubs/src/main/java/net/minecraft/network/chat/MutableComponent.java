// Stand-in for the host (Minecraft 1.20.1 with Forge 47): a literal text or a translation key with arguments.
package net.minecraft.network.chat;

import net.minecraft.locale.Language;

public class MutableComponent implements Component {
    private final String literal;
    private final String key;
    private final Object[] args;

    MutableComponent(String literal, String key, Object[] args) {
        this.literal = literal;
        this.key = key;
        this.args = args;
    }

    /**
     * The literal text, or the key's translation with "%s" (next argument), "%1$s" (numbered argument)
     * and "%%" filled in. A placeholder without its argument stays as written.
     */
    @Override
    public String getString() {
        if (literal != null) {
            return literal;
        }
        String format = Language.getInstance().getOrDefault(key);
        StringBuilder out = new StringBuilder();
        int next = 0;
        int i = 0;
        while (i < format.length()) {
            char c = format.charAt(i);
            if (c != '%' || i + 1 >= format.length()) {
                out.append(c);
                i++;
                continue;
            }
            if (format.charAt(i + 1) == '%') {
                out.append('%');
                i += 2;
                continue;
            }
            int j = i + 1;
            while (j < format.length() && Character.isDigit(format.charAt(j))) {
                j++;
            }
            boolean numbered = j > i + 1 && format.startsWith("$s", j);
            boolean plain = j == i + 1 && format.charAt(j) == 's';
            if (!numbered && !plain) {
                out.append(c);
                i++;
                continue;
            }
            int index = numbered ? Integer.parseInt(format.substring(i + 1, j)) - 1 : next++;
            int end = numbered ? j + 2 : j + 1;
            // On a missing argument or an unknown %-code, Minecraft shows the whole format text
            // unformatted; this stub fills in what it can and copies only the bad placeholder.
            out.append(index >= 0 && index < args.length ? argument(args[index]) : format.substring(i, end));
            i = end;
        }
        return out.toString();
    }

    private static String argument(Object arg) {
        return arg instanceof Component component ? component.getString() : String.valueOf(arg);
    }

    @Override
    public String toString() {
        return literal != null ? "literal{" + literal + "}" : "translation{key='" + key + "', args=" + java.util.Arrays.toString(args) + "}";
    }
}
