package util2;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

/**
 * Caps the document at maxSize characters; insertString routes through replace so one length check
 * covers both.
 */
final public class FixedSizeTextField extends DocumentFilter {

    int maxSize;

    public FixedSizeTextField(int maxSize) {
        this.maxSize = maxSize;
    }

    @Override
    public void insertString(FilterBypass fb, int offs, String str, AttributeSet a)
            throws BadLocationException {

        //This rejects the entire insertion if it would make
        //the contents too long. Another option would be
        //to truncate the inserted string so the contents
        //would be exactly maxSize; and still another way
        //to handler this case is to simply beep.
        replace(fb, offs, 0, str, a);
    }

    @Override
    public void replace(FilterBypass fb, int offs, int length, String str, AttributeSet a)
            throws BadLocationException {

        // New length is current minus removed plus inserted, with null counting as 0: 8 chars,
        // maxSize 10, replacing 2 with 4 gives 10, which is allowed.
        if ((fb.getDocument().getLength() + (str == null ? 0 : str.length()) - length) <= maxSize) {
            fb.replace(offs, length, str, a);
        } else {
            throw new BadLocationException("No more characters allowed", offs);
        }
    }
}
