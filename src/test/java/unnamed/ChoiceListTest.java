/*
 * Tests ChoiceList's callbacks to a ChoiceListener, with the test class itself as the listener
 * recording the last event in heard, and PhoneTextBox's cleaning of phone numbers.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

public class ChoiceListTest extends JimmTestBase implements ChoiceListener
{
	String heard;

	public void choiceMade(ChoiceList list)
	{
		heard = "chose " + list.selectedIndex;
	}

	public void choiceCancelled()
	{
		heard = "cancelled";
	}

	@Test
	public void listReportsTheChoiceOrTheCancel() throws Exception
	{
		ChoiceList list = new ChoiceList("t0");
		list.addItem("a", null);
		list.addItem("b", null);
		list.listener = this;
		list.show();
		list.setSelected(1);
		// Waits up to about 5 s for the shown List to hold both items, because the screen fills
		// asynchronously after show.
		for (int i = 0; i < 100 && ((javax.microedition.lcdui.List) current()).size() != 2; i++)
			Thread.sleep(50);
		press("Select");
		assertEquals("chose 1", heard);
		press("Back");
		assertEquals("cancelled", heard);
		assertEquals(-1, list.selectedIndex);
	}

	@Test
	public void phoneNumberKeepsDigitsAndSeparatorsOnly() throws Exception
	{
		// Constraint 3 is MIDP's PHONENUMBER: the dot and hash are dropped, while digits, plus,
		// spaces, parentheses and dash stay.
		PhoneTextBox box = new PhoneTextBox("", "+1 (555).12-3#4", 40, 3, null);
		assertEquals("+1 (555)12-34", box.getString());
		box.setConstraints(3 | 0x10000); // PASSWORD added: no cleaning
		assertEquals("+1 (555).12-3#4", box.getString());
	}
}
