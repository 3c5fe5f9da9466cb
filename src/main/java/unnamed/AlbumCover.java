/*
 * Shows an album cover: a default image set by the caller is drawn at a stored position, unless
 * setFolder has found a "Folder.jpg" in the current track's folder. That picture is scaled to the
 * default cover's width and centered over the default cover's area. setCover must be called before
 * setFolder, because setFolder does nothing without a default cover and takes the target width
 * from it. The folder path is remembered so that a folder is read only once in a row.
 */
package unnamed;

import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import multime.MultiME;

/**
 * Класс для отображения обложки.
 */
public final class AlbumCover
{
    /**
     * Default cover; its size also sets the target width for scaling and the frame for centering.
     */
    private Image cover;
    /**
     * Folder picture scaled to the default cover's width, or null when there is none, in which
     * case paint falls back to the default cover.
     */
    private Image scaledCover;
    private short coverX = 0;
    private short coverY = 0;

    /**
     * Last folder handled, compared case-insensitively so that only a change of folder triggers a
     * new read.
     */
    private String folderPath = "";

	static
	{
		MultiME.classLoaded("do");
	}

	public final void setFolder (String folderPath)
	{
		if (folderPath == null) return;
        if (cover      == null) return;
        // Case-insensitive comparison, so "/E:/Music/" and "/e:/music/" count as the same folder
        // and are not read again.
        if (this.folderPath.toLowerCase().compareTo
          (folderPath.toLowerCase()) != 0)
        {
            try
            {
                // The old scaled picture is dropped first, so a folder without a readable
                // Folder.jpg falls back to the default cover.
                scaledCover = null;
                // Create a file connection
                FileConnection c = (FileConnection) Connector.open("file://"+
                    folderPath + "Folder.jpg", Connector.READ);
                if (c != null)
                {
                    try
                    {
                        InputStream  i = c.openInputStream();
                        // Any failure while reading or decoding is swallowed, which leaves
                        // scaledCover null.
                        Image img = Image.createImage(i);
                        i.close();
                        if (img != null)
                        {
                            // Scale to the width of the default cover
                            scaledCover = AlbumCover.scaleImage (img,
                                                       cover.getWidth());
                        }
                    }
                    catch (Exception x) {}
                }
                c.close();
            } catch (Exception x) { }
            // The folder is remembered even when loading failed, so the same folder is not retried
            // on the next call.
            this.folderPath = null;
            this.folderPath = folderPath;
        }
	}
	public final void setPosition (int x, int y)
	{
		// Stored as short, so values outside -32768..32767 wrap.
		coverX = (short) x;
		coverY = (short) y;
	}
	public final void setCover (Image value)
	{
        cover     = null;
		cover     = value;
	}
	public final void clearScaled()
	{
		scaledCover     = null;
	}
	public final void paint (Graphics g)
	{
		if (scaledCover == null)
		{
            if (cover == null) return;
			// Drawn with anchor 0, which in MIDP means top-left.
			g.drawImage (cover, coverX, coverY, 0);
		}
		else
		{
			// Centers the scaled image in the default cover's box: a 100x100 cover with a 100x75
			// scaled image gives a y offset of (100-75)/2 = 12 and an x offset of 0.
			g.drawImage (scaledCover,
					          coverX+(cover.getWidth()-scaledCover.getWidth())/2,
					          coverY+(cover.getHeight()-scaledCover.getHeight())/2,
					          0);
		}
	}
    /// <summary>
    /// Scale image to this width
    /// using Fixed-Point (512) arithmetic
    /// </summary>
    /// <param name="input">the Image to be scaled</param>
    /// <param name="output">result width</param>
    /// <returns>scaled image</returns>
    private static Image scaleImage(    Image input,
									    int   output)
    {
        // Nearest-neighbour scaling with 9 fractional bits. For a 200x150 input and output 100, k
        // = (200<<9)/100 = 1024 (two source pixels per output pixel), and the result is
        // (150<<9)/1024 = 75 rows by 100 columns. output must be positive, because output 0 makes
        // the division throw.
        if (input == null) return null;

        int size = input.getWidth();
        int length = input.getHeight();

        // Input scanline
        int[] input_data = new int[size];
        // source width in fixed point
        int input_size = (size  << 9);
        // source step per output pixel
        int k = input_size/output;
        int output_length = (length << 9)/k;
        int output_size   = (size << 9)/k;
        // declare the output scanline & image objects
        int x, y, xstart, ystart;
        int[] output_data = new int[output_size];
        Image output_image = Image.createImage(output_size, output_length);
        if (output_image != null)
        {
            Graphics dst_gr = output_image.getGraphics();
            if (dst_gr != null)
            {
                // ycompute
                for (y = 0, ystart = 0; y < output_length; y++, ystart += k)
                {
                    // fetch one scanline
                    input.getRGB( input_data, 0, size,
								  Math.max(0, Math.min(size - 1, 0)),
								  Math.max(0, Math.min(length - 1, ystart >> 9)),
								  size, 1);
                    // xcompute
                    for (x = 0, xstart = 0; x < output_size;
                         x++, xstart += k)
                    {
                        // resample the sources pixel values
                        output_data[x] = input_data[Math.max(0, Math.min(size, xstart >> 9))];
                    }
                    // draw scanline
                    dst_gr.drawRGB (output_data, 0, output_size,
									0, y, output_size, 1, false);
                }
                return output_image;
            }
            else
            {
                return null;
            }
        }
        else
        {
            return null;
        }
    }

	public static void staticClinitSuperClone()
	{
		MultiME.classLoaded("do");
	}

	public static void staticSuperCleaningRoutine() {}
}
