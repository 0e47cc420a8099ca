public class ChessPosition {

    public static final char  WK = 1;
    public static final char  WQ = 2;
    public static final char  WR = 3;
    public static final char  WB = 4;
    public static final char  WN = 5;
    public static final char  WP = 6;
    public static final char  BK = 7;
    public static final char  BQ = 8;
    public static final char  BR = 9;
    public static final char  BB = 10;
    public static final char  BN = 11;
    public static final char  BP = 12;
    public static final char FREE = 0;

    private char[]  board;
    private int     ep;
    private boolean wtm;
    private int     language;

    public ChessPosition() {
        board = new char[64];

        // clear the board

        for (int f = 0; f < 64; ++f)
            board[f] = FREE;

        ep = -1;
        wtm = true;
        language = EGTBViewer.LANGENGLISH;
    }

    public void setWTM(boolean wtm) {
        this.wtm = wtm;
    }

    public boolean getWTM() {
        return wtm;
    }

    public void setEP(String ep) {
        this.ep = string2field(ep);
    }

    public int getEP() {
        return ep;
    }

    public void setLanguage(int language) {
        this.language = language;
    }

    public char getUrlchar(char piece) {
        switch (piece) {
        case WK:
            return 'K';
        case BK:
            return 'k';
        case WQ:
            return 'Q';
        case BQ:
            return 'q';
        case WN:
            return 'N';
        case BN:
            return 'n';
        case WB:
            return 'B';
        case BB:
            return 'b';
        case WR:
            return 'R';
        case BR:
            return 'r';
        case WP:
            return 'P';
        case BP:
            return 'p';
        case FREE:
            return '1';
        }
        return '\u0001';
    }

    public String getPieceString(int field) {
        char piece = getUrlchar(board[field]);
        if (language == EGTBViewer.LANGGERMAN)
            switch (piece) {
            case 'N':
            case 'n':
                piece = 'S';
                break;
            case 'P':
            case 'p':
                piece = 'B';
                break;
            case 'B':
            case 'b':
                piece = 'L';
                break;
            case 'R':
            case 'r':
                piece = 'T';
                break;
            case 'Q':
            case 'q':
                piece = 'D';
                break;
            default:
                break;
            }

        return String.valueOf(piece).toUpperCase();
    }

    public String toUrlstring() {
        String fen = "";

        for (int f = 56; f < 64; ++f)
            fen += getUrlchar(board[f]);

        fen += ",";
        for (int f = 48; f < 56; ++f)
            fen += getUrlchar(board[f]);

        fen += ",";
        for (int f = 40; f < 48; ++f)
            fen += getUrlchar(board[f]);

        fen += ",";
        for (int f = 32; f < 40; ++f)
            fen += getUrlchar(board[f]);

        fen += ",";
        for (int f = 24; f < 32; ++f)
            fen += getUrlchar(board[f]);

        fen += ",";
        for (int f = 16; f < 24; ++f)
            fen += getUrlchar(board[f]);

        fen += ",";
        for (int f = 8; f < 16; ++f)
            fen += getUrlchar(board[f]);

        fen += ",";
        for (int f = 0; f < 8; ++f)
            fen += getUrlchar(board[f]);

        if (wtm) {
            fen += (",w,-," + field2string(ep).toLowerCase() + ",0,1");
        } else {
            fen += (",b,-," + field2string(ep).toLowerCase() + ",0,1");
        }

        return fen;
    }

    public String field2string(int field) {
        if (field < 0) {
            return ("-");
        }

        int promotion = field;
        field &= 0x03f;

        int row = (field / 8);
        int col = field % 8;

        String field_as_string = "";

        switch (col) {
        case 0:
            field_as_string = "A";
            break;
        case 1:
            field_as_string = "B";
            break;
        case 2:
            field_as_string = "C";
            break;
        case 3:
            field_as_string = "D";
            break;
        case 4:
            field_as_string = "E";
            break;
        case 5:
            field_as_string = "F";
            break;
        case 6:
            field_as_string = "G";
            break;
        case 7:
            field_as_string = "H";
            break;
        default:
            break;
        }

        switch (row) {
        case 0:
            field_as_string += "1";
            break;
        case 1:
            field_as_string += "2";
            break;
        case 2:
            field_as_string += "3";
            break;
        case 3:
            field_as_string += "4";
            break;
        case 4:
            field_as_string += "5";
            break;
        case 5:
            field_as_string += "6";
            break;
        case 6:
            field_as_string += "7";
            break;
        case 7:
            field_as_string += "8";
            break;
        default:
            break;
        }

        if (promotion > 63) {
            if (language == EGTBViewer.LANGGERMAN) {
                if ((promotion & 0x0200) != 0)
                    field_as_string += "(S)"; // springer
                else if ((promotion & 0x0100) != 0)
                    field_as_string += "(L)"; // laeufer
                else if ((promotion & 0x0080) != 0)
                    field_as_string += "(T)"; // turm
                else
                    field_as_string += "(D)"; // dame
            } else {
                if ((promotion & 0x0200) != 0)
                    field_as_string += "(N)"; // knight
                else if ((promotion & 0x0100) != 0)
                    field_as_string += "(B)"; // bishop
                else if ((promotion & 0x0080) != 0)
                    field_as_string += "(R)"; // rook
                else
                    field_as_string += "(Q)"; // queen
            }
        }

        return (field_as_string);
    }

    public int string2field(String s) {
        if (s.length() < 2) {
            return (-1);
        }

        int col = 0;
        int row = 0;

        if (s.charAt(0) == 'a' || s.charAt(0) == 'A') {
            col = 0;
        } else if (s.charAt(0) == 'b' || s.charAt(0) == 'B') {
            col = 1;
        } else if (s.charAt(0) == 'c' || s.charAt(0) == 'C') {
            col = 2;
        } else if (s.charAt(0) == 'd' || s.charAt(0) == 'D') {
            col = 3;
        } else if (s.charAt(0) == 'e' || s.charAt(0) == 'E') {
            col = 4;
        } else if (s.charAt(0) == 'f' || s.charAt(0) == 'F') {
            col = 5;
        } else if (s.charAt(0) == 'g' || s.charAt(0) == 'G') {
            col = 6;
        } else if (s.charAt(0) == 'h' || s.charAt(0) == 'H') {
            col = 7;
        } else {
            return (-1);
        }

        if (s.charAt(1) == '1') {
            row = 0;
        } else if (s.charAt(1) == '2') {
            row = 1;
        } else if (s.charAt(1) == '3') {
            row = 2;
        } else if (s.charAt(1) == '4') {
            row = 3;
        } else if (s.charAt(1) == '5') {
            row = 4;
        } else if (s.charAt(1) == '6') {
            row = 5;
        } else if (s.charAt(1) == '7') {
            row = 6;
        } else if (s.charAt(1) == '8') {
            row = 7;
        } else {
            return (-1);
        }

        return (row * 8 + col);
    }

    public void setPiece(char piece, int field) {
        board[field] = piece;
    }

    public char getPiece(int field) {
        return board[field];

    }

    public void clearPieces() {
        for (int f = 0; f < 64; ++f)
            board[f] = FREE;

        ep = -1;
        wtm = true;
    }

    public void setFEN(String fen) {

        clearPieces();

        char[] fenfields = fen.toCharArray();

        // read the pieces

        try {
            int pos = 0;

            for (int i = 56; i >= 0; i -= 16) {

                do {

                    switch (fenfields[pos]) {

                    case 'k':
                        board[i++] = BK;
                        break;
                    case 'q':
                        board[i++] = BQ;
                        break;
                    case 'r':
                        board[i++] = BR;
                        break;
                    case 'b':
                        board[i++] = BB;
                        break;
                    case 'n':
                        board[i++] = BN;
                        break;
                    case 'p':
                        board[i++] = BP;
                        break;

                    case 'K':
                        board[i++] = WK;
                        break;
                    case 'Q':
                        board[i++] = WQ;
                        break;
                    case 'R':
                        board[i++] = WR;
                        break;
                    case 'B':
                        board[i++] = WB;
                        break;
                    case 'N':
                        board[i++] = WN;
                        break;
                    case 'P':
                        board[i++] = WP;
                        break;

                    // digits fall through, one empty field per step
                    case '8':
                        board[i++] = FREE;
                    case '7':
                        board[i++] = FREE;
                    case '6':
                        board[i++] = FREE;
                    case '5':
                        board[i++] = FREE;
                    case '4':
                        board[i++] = FREE;
                    case '3':
                        board[i++] = FREE;
                    case '2':
                        board[i++] = FREE;
                    case '1':
                        board[i++] = FREE;
                        break;
                    }
                    ++pos;
                } while ((i % 8) > 0);
                ++pos;
            }

            // read the side to move

            if (fenfields[pos] == 'w' || fenfields[pos] == 'W')
                wtm = true;
            else
                wtm = false;

            pos += 2;

            // now, the castling info

            while (fenfields[pos] == '-' || fenfields[pos] == 'K'
                    || fenfields[pos] == 'Q' || fenfields[pos] == 'k'
                    || fenfields[pos] == ' ' || fenfields[pos] == 'q')
                ++pos;

            // now, the e.p. info

            if (fenfields[pos] != '-') {
                switch (fenfields[pos]) {
                case 'a':
                    ep = 0;
                    break;
                case 'b':
                    ep = 1;
                    break;
                case 'c':
                    ep = 2;
                    break;
                case 'd':
                    ep = 3;
                    break;
                case 'e':
                    ep = 4;
                    break;
                case 'f':
                    ep = 5;
                    break;
                case 'g':
                    ep = 6;
                    break;
                case 'h':
                    ep = 7;
                    break;
                default:
                    ep = -1;
                    return;
                }

                if (wtm)
                    ep += (32 + 8);
                else
                    ep += 16;

                int col = ep & 7;

                if (wtm) {
                    if (board[ep] == FREE && board[ep - 8] == BP
                            && board[ep + 8] == FREE) {
                        if ((col < 7) && (board[ep - 7] == WP)) {
                            return;
                        }
                        if ((col > 0) && (board[ep - 9] == WP)) {
                            return;
                        }
                        ep = -1;
                        return;
                    }
                } else {
                    if (board[ep] == FREE && board[ep + 8] == WP
                            && board[ep - 8] == FREE) {
                        if ((col < 7) && (board[ep + 9] == BP))
                            return;
                        if ((col > 0) && (board[ep + 7] == BP))
                            return;
                        ep = -1;
                        return;
                    }
                }

                ep = -1;
                return;
            }
        } catch (Exception e) {
            ep = -1;
        }
    }

    public void makeMove(int from, int to, char prom) {
        int oldEp = ep;
        ep = -1;
        char piece = board[from];

        board[from] = FREE;

        // first, set the new piece on the
        // destination
        // field
        board[to] = piece;

        // a pawn that takes en passant removes the pawn behind the ep square
        if (to == oldEp && piece == WP)
            board[to - 8] = FREE;
        if (to == oldEp && piece == BP)
            board[to + 8] = FREE;

        int col = to & 7;

        // check for new en passante

        if ((piece == WP) && (to - from == 16)) {
            if (col < 7 && board[to + 1] == BP)
                ep = from + 8;
            if (col > 0 && board[to - 1] == BP)
                ep = from + 8;
        }

        if ((piece == BP) && (from - to == 16)) {
            if (col < 7 && board[to + 1] == WP)
                ep = from - 8;
            if (col > 0 && board[to - 1] == WP)
                ep = from - 8;
        }

        // the promotion stuff
        if (((piece == WP) || (piece == BP)) && ((to <= 7) || (to >= 56)))
            board[to] = prom;
    }

}
