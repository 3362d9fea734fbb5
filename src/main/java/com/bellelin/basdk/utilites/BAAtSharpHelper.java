package com.bellelin.basdk.utilites;

import com.bellelin.basdk.btf.IMBTFAT;
import com.bellelin.basdk.btf.IMBTFItem;
import com.bellelin.basdk.btf.IMBTFManager;
import com.bellelin.basdk.btf.IMBTFSharp;
import com.bellelin.basdk.btf.IMBTFText;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Follows the chat input: remembers where mentions ("@name", type 1) and topics ("#name#", type 2)
 * were inserted, keeps the cursor out of them, deletes them whole and turns the text into BTF
 * items (text, at, sharp).
 */
public class BAAtSharpHelper {

    /** a mention or topic in the input: its range and "id;name" */
    private static class Span {
        int start;
        int end;
        int type;
        String content;
    }

    private final List<Span> spans = new ArrayList<>();
    private String text = "";
    private IMBTFManager btfMgr = new IMBTFManager();

    public BAAtSharpHelper() {
    }

    public class BTSelection {
        public int mStart;
        public int mEnd;
    }

    /**
     * Called for each change of the input (TextWatcher.onTextChanged): moves or drops the known
     * spans, and records a span inserted now with the given type (0 for plain typing).
     */
    public void changeToBTF(CharSequence s, int start, int before, int count, int type, String content) {
        text = s == null ? "" : s.toString();
        int delta = count - before;
        Iterator<Span> it = spans.iterator();
        while (it.hasNext()) {
            Span sp = it.next();
            if (start >= sp.end) {
                continue;
            }
            if (start + before <= sp.start) {
                sp.start += delta;
                sp.end += delta;
            } else {
                it.remove();
            }
        }
        if (type != 0 && count > 0 && content != null) {
            Span sp = new Span();
            sp.start = start;
            sp.end = start + count;
            sp.type = type;
            sp.content = content;
            spans.add(sp);
        }
    }

    /** @return how many chars a delete at the cursor removes (a whole span), or -1 */
    public int getDelCount(int cursor) {
        for (Span sp : spans) {
            if (cursor > sp.start && cursor <= sp.end) {
                return cursor - sp.start;
            }
        }
        return -1;
    }

    /** @return the selection moved so that neither end lies inside a span */
    public BTSelection getNewSelection(BTSelection old) {
        BTSelection n = new BTSelection();
        n.mStart = outside(old.mStart);
        n.mEnd = outside(old.mEnd);
        return n;
    }

    private int outside(int pos) {
        for (Span sp : spans) {
            if (pos > sp.start && pos < sp.end) {
                return sp.end;
            }
        }
        return pos;
    }

    public boolean isEmpty() {
        return spans.isEmpty();
    }

    public void initBtfMgr() {
        initBtfMgr(null);
    }

    /** builds the BTF items of the current text, after the given first item */
    public void initBtfMgr(IMBTFItem first) {
        btfMgr = new IMBTFManager();
        btfMgr.addItem(first);
        List<Span> sorted = new ArrayList<>(spans);
        sorted.sort((a, b) -> a.start - b.start);
        int pos = 0;
        for (Span sp : sorted) {
            if (sp.start < pos || sp.end > text.length()) {
                continue;
            }
            if (sp.start > pos) {
                btfMgr.addItem(new IMBTFText(text.substring(pos, sp.start)));
            }
            btfMgr.addItem(sp.type == 2 ? new IMBTFSharp(sp.content) : new IMBTFAT(sp.content));
            pos = sp.end;
        }
        if (pos < text.length()) {
            btfMgr.addItem(new IMBTFText(text.substring(pos)));
        }
    }

    public IMBTFManager getBtfMgr() {
        return btfMgr;
    }

    public List<IMBTFItem> getBtfItems() {
        return btfMgr.getItems();
    }

    public String getBtfString() {
        return btfMgr.toBTFXml();
    }
}
