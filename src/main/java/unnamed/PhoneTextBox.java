package unnamed;

import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

import multime.MultiME;

public final class PhoneTextBox
  extends TextBox
{
  public TextListener listener;
  
  static
  {
    MultiME.classLoaded("Code");
  }
  
  public PhoneTextBox(String title, String text, int maxSize, int constraints, TextListener listener)
  {
    super(title, text, maxSize, constraints);
    this.listener = listener;
  }
  
  public final String getString()
  {
    // Only constraints exactly TextField.PHONENUMBER are filtered. Any added modifier flag
    // makes the value differ, so the raw text is returned.
    String text = super.getString();
    int constraints = super.getConstraints();
    if ((text == null) || (text.length() == 0) || (constraints != TextField.PHONENUMBER)) {
      return text;
    }
    // Phone number input: keep only digits and the usual separators
    StringBuffer buffer = new StringBuffer(text);
    int i = 0;
    // i advances only when a character is kept, because deleting shifts the next one into position
    // i. Example: "+1 (555).12" becomes "+1 (555)12".
    while (i < buffer.length())
    {
      char ch = buffer.charAt(i);
      if ((Character.isDigit(ch)) || (ch == '(') || (ch == ')') || (ch == '-') || (ch == '+') || (ch == ' ')) {
        i++;
      } else {
        buffer.deleteCharAt(i);
      }
    }
    return new String(buffer);
  }
  
  public static void staticClinitSuperClone()
  {
    MultiME.classLoaded("Code");
  }
  
  public static void staticSuperCleaningRoutine() {}
}
