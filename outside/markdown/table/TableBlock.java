/*
 * Collects the lines of one pipe table and, at finalization, turns them into a node tree under
 * root. The factory supplies the alignments and header labels. a() skips the first line it
 * receives and keeps every later one. h() answers only for lines that contain a pipe. g() then
 * builds a head holding one header row, plus a body with one row per kept line. Every row gets
 * exactly as many cells as there are header labels, each built by createCell.
 */
package markdown.table;

import Fb.d_2;
import Fb.e_2;
import Fb.f_2;

import Hb.k_2;

import Mb.c_2;

import java.util.ArrayList;
import java.util.List;

public final class TableBlock extends Mb.a_2 {
    public final List alignments;
    public final List headerLabels;
    public boolean headerPending;
    public final Fb.a_2 root;
    public final ArrayList bodyLines = new ArrayList();

    public TableBlock(ArrayList alignments, ArrayList headerLabels) {
        this.headerPending = true;
        this.root = new Fb.a_2();
        this.alignments = alignments;
        this.headerLabels = headerLabels;
    }

    /**
     * Trims the row, drops one leading pipe and splits on unescaped pipes, without trimming the
     * cells. Example: "| a | b\|c |" gives " a " and " b|c ", and the empty piece after the last
     * pipe is dropped. "a||b" keeps an empty middle cell.
     */
    public static ArrayList splitRow(CharSequence row) {
        String line = row.toString().trim();
        if (line.startsWith("|")) {
            line = line.substring(1);
        }
        ArrayList cells = new ArrayList();
        StringBuilder cell = new StringBuilder();
        int i = 0;
        while (i < line.length()) {
            char charAt = line.charAt(i);
            // A backslash before a pipe yields a literal pipe and skips both characters. Any other
            // backslash is kept as is, and the next character is read normally.
            if (charAt == '\\') {
                int next = i + 1;
                if (next < line.length() && line.charAt(next) == '|') {
                    i = next;
                    cell.append('|');
                } else {
                    cell.append('\\');
                }
            } else if (charAt == '|') {
                cells.add(cell.toString());
                cell.setLength(0);
            } else {
                cell.append(charAt);
            }
            i++;
        }
        // Only a non-empty leftover becomes a cell, so a trailing pipe adds no empty column, and
        // an empty row gives an empty list.
        if (cell.length() > 0) {
            cells.add(cell.toString());
        }
        return cells;
    }

    @Override // Mb.a_2
    public final Kb.a_2 e() {
        return this.root;
    }

    /**
     * Returns Hb.a_2.a(state.b) when the line holds a pipe anywhere, and null otherwise.
     */
    @Override // Mb.a_2
    public final Hb.a_2 h(c_2 parserState) {
        Hb.f_2 state = (Hb.f_2) parserState;
        if (state.a.toString().contains("|")) {
            return Hb.a_2.a(state.b);
        }
        return null;
    }

    /**
     * The first line received is dropped through headerPending. Every later line is stored raw in
     * bodyLines for g() to split.
     */
    @Override // Mb.a_2
    public final void a(CharSequence line) {
        if (this.headerPending) {
            this.headerPending = false;
        } else {
            this.bodyLines.add(line);
        }
    }

    /**
     * The header label count fixes the column count. A body row with fewer cells is padded with
     * empty strings, and extra cells are ignored; for example, three labels and the line x|y give
     * x, y and an empty cell. The body node is attached only once a first body line exists.
     */
    @Override // Mb.a_2
    public final void g(k_2 inlineParser) {
        List list = this.headerLabels;
        int size = list.size();
        e_2 head = new e_2();
        Fb.a_2 table = this.root;
        table.b(head);
        f_2 headerRow = new f_2();
        head.b(headerRow);
        for (int i = 0; i < size; i++) {
            d_2 cell = createCell((String) list.get(i), i, inlineParser);
            cell.f = true;
            headerRow.b(cell);
        }
        Fb.b_2 body = null;
        for (CharSequence line : (ArrayList<CharSequence>) this.bodyLines) {
            ArrayList cells = splitRow(line);
            f_2 row = new f_2();
            for (int i = 0; i < size; i++) {
                row.b(createCell(i < cells.size() ? (String) cells.get(i) : "", i, inlineParser));
            }
            if (body == null) {
                body = new Fb.b_2();
                table.b(body);
            }
            body.b(row);
        }
    }

    /**
     * Alignment is set only for columns inside the alignments list. The trimmed text is handed to
     * the inline parser with the cell as target.
     */
    public final d_2 createCell(String text, int column, k_2 inlineParser) {
        d_2 cell = new d_2();
        List list = this.alignments;
        if (column < list.size()) {
            cell.g = (Fb.c_2) list.get(column);
        }
        inlineParser.f(text.trim(), cell);
        return cell;
    }
}
