package unnamed;

/**
 * Told by a ChoiceList which item was chosen, or that the list was left.
 */
public interface ChoiceListener
{
  /**
   * The list itself is passed, so one listener can serve several lists.
   */
  public abstract void choiceMade(ChoiceList list);
  
  public abstract void choiceCancelled();
}
