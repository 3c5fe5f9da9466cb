package unnamed;

/**
 * The listener a PhoneTextBox keeps. The code calls nothing on it.
 */
public interface TextListener {}
