/*
 * Walks the RFC 2253 string form of an X.500 principal with a cursor: pos indexes the chars buffer
 * and length, the string's length, bounds each read, so chars must hold that string's characters
 * before any reading method runs. readKeyword moves pos past an attribute type, the equals sign
 * and the spaces after it, recording the type's bounds; readChar decodes the backslash escape at
 * pos, calling readHexByte for hex pairs. Malformed or truncated input ends in
 * IllegalStateException carrying the whole name.
 */
package net.ralmero;

import javax.security.auth.x500.X500Principal;

public final class Rfc2253Parser {
    public final String name;
    public final int length;
    public char[] chars;
    /**
     * Cursor into chars: readChar leaves it on the last character it consumed, readKeyword on the
     * first character of the value.
     */
    public int pos;
    public int keywordStart;
    public int keywordEnd;
    public int tokenStart;

    public Rfc2253Parser(X500Principal x500Principal) {
        this.name = x500Principal.getName("RFC2253");
        this.length = this.name.length();
    }

    // Decodes the two hex digits starting at index into one byte value.
    public final int readHexByte(int index) {
        int high;
        int low;
        // Both digits must lie inside the name, so index may be at most length minus two.
        if (index + 1 >= this.length) {
            throw new IllegalStateException("Malformed DN: " + this.name);
        }
        char[] buffer = this.chars;
        char first = buffer[index];
        if (first >= '0' && first <= '9') {
            high = first - '0';
        } else if (first >= 'a' && first <= 'f') {
            // 'W' is 87, so 'a' maps to 10 and 'f' to 15; the '7' offset below does the same for
            // upper case.
            high = first - 'W';
        } else if (first < 'A' || first > 'F') {
            throw new IllegalStateException("Malformed DN: " + this.name);
        } else {
            high = first - '7';
        }
        char second = buffer[index + 1];
        if (second >= '0' && second <= '9') {
            low = second - '0';
        } else if (second >= 'a' && second <= 'f') {
            low = second - 'W';
        } else if (second < 'A' || second > 'F') {
            throw new IllegalStateException("Malformed DN: " + this.name);
        } else {
            low = second - '7';
        }
        // For "c3" high is 12 and low is 3, giving 195.
        return (high << 4) + low;
    }

    // Reads the character after a backslash; hex escapes are decoded as UTF-8, invalid sequences yield '?'.
    public final char readChar() {
        int count;
        // pos starts on the backslash; stepping forward selects the escaped character, and a
        // backslash that ends the name is an error.
        int index = this.pos + 1;
        this.pos = index;
        if (index == this.length) {
            throw new IllegalStateException("Unexpected end of DN: " + this.name);
        }
        char[] buffer = this.chars;
        char escaped = buffer[index];
        // These special characters stand for themselves; anything else must begin two hex digits.
        if (escaped != ' ' && escaped != '%' && escaped != '\\' && escaped != '_' && escaped != '\"' && escaped != '#') {
            switch (escaped) {
                case '*':
                case '+':
                case ',':
                    break;
                default:
                    switch (escaped) {
                        case ';':
                        case '<':
                        case '=':
                        case '>':
                            break;
                        default:
                            int value = readHexByte(index);
                            this.pos++;
                            if (value < 128) {
                                return (char) value;
                            }
                            // Values 128 to 191 are continuation bytes and 248 or more are no
                            // UTF-8 lead byte, so both give '?'.
                            if (value < 192 || value > 247) {
                                return '?';
                            }
                            // The lead byte fixes how many continuation bytes follow, one to
                            // three, and the mask keeps only its payload bits.
                            if (value <= 223) {
                                value &= 31;
                                count = 1;
                            } else if (value <= 239) {
                                value &= 15;
                                count = 2;
                            } else {
                                value &= 7;
                                count = 3;
                            }
                            int codePoint = value;
                            for (int i = 0; i < count; i++) {
                                int next = this.pos + 1;
                                this.pos = next;
                                // Each continuation byte must come as its own backslash plus two
                                // hex digits; otherwise, or for a byte outside 10xxxxxx, the
                                // result is '?'.
                                if (next != this.length && buffer[next] == '\\') {
                                    int hexStart = this.pos + 1;
                                    this.pos = hexStart;
                                    int continuation = readHexByte(hexStart);
                                    this.pos++;
                                    if ((continuation & 192) == 128) {
                                        // For \C3\A9 the lead keeps 3 and the continuation 169
                                        // adds 41, so the result is (3 << 6) + 41 = 233.
                                        codePoint = (codePoint << 6) + (continuation & 63);
                                    } else {
                                        return '?';
                                    }
                                } else {
                                    return '?';
                                }
                            }
                            return (char) codePoint;
                    }
            }
        }
        return escaped;
    }

    // Reads the next attribute type, dropping an "OID." prefix; returns null when the name is exhausted.
    public final String readKeyword() {
        int start;
        int limit;
        // Skips leading spaces; if they run to the end, null is returned because no attribute is
        // left.
        while (true) {
            start = this.pos;
            limit = this.length;
            if (start >= limit || this.chars[start] != ' ') {
                break;
            }
            this.pos = start + 1;
        }
        if (start == limit) {
            return null;
        }
        this.keywordStart = start;
        this.pos = start + 1;
        while (true) {
            int index = this.pos;
            if (index >= limit) {
                break;
            }
            char ch = this.chars[index];
            if (ch == '=' || ch == ' ') {
                break;
            }
            this.pos = index + 1;
        }
        int end = this.pos;
        if (end < limit) {
            this.keywordEnd = end;
            // Spaces between the type and the equals sign are allowed, but anything other than '='
            // after them is rejected.
            if (this.chars[this.pos] == ' ') {
                while (true) {
                    int index = this.pos;
                    if (index >= limit || this.chars[index] != ' ') {
                        break;
                    }
                    this.pos = index + 1;
                }
                if (this.chars[this.pos] != '=' || this.pos == limit) {
                    throw new IllegalStateException("Unexpected end of DN: " + this.name);
                }
            }
            // Steps over the equals sign and then any spaces, leaving pos on the first character
            // of the value.
            this.pos++;
            while (true) {
                int index = this.pos;
                if (index >= limit || this.chars[index] != ' ') {
                    break;
                }
                this.pos = index + 1;
            }
            int keywordEnd = this.keywordEnd;
            int keywordStart = this.keywordStart;
            // A type longer than four characters starting with OID. in any case loses that prefix,
            // so OID.1.2.3 returns 1.2.3.
            if (keywordEnd - keywordStart > 4 && this.chars[keywordStart + 3] == '.' && (this.chars[keywordStart] == 'O' || this.chars[keywordStart] == 'o')) {
                if ((this.chars[keywordStart + 1] == 'I' || this.chars[keywordStart + 1] == 'i') && (this.chars[keywordStart + 2] == 'D' || this.chars[keywordStart + 2] == 'd')) {
                    this.keywordStart = keywordStart + 4;
                }
            }
            return new String(this.chars, this.keywordStart, this.keywordEnd - this.keywordStart);
        }
        throw new IllegalStateException("Unexpected end of DN: " + this.name);
    }

}
