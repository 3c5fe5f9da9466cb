/*
 * Composes a front image over a background into one base picture, then reveals an overlay image
 * across it in proportion to a progress value. setImages builds the base, sizes the buffer, stores
 * the mode and redraws. setProgress and setOffset also redraw when their values change. drawTo
 * copies the buffer to a Graphics at the point stored by setLocation. The mode picks whether the
 * overlay slides in whole or is cropped, and whether it moves vertically or horizontally.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import multime.MultiME;

public final class SlideImage
{

    static
    {
        MultiME.classLoaded("cz");
    }

    private void createBuffers()
    {
        // Without a base image the buffer is 1x1, since createImage rejects zero sizes; both sizes
        // are cast to short.
        bufferWidth = baseImage == null ? 1 : (short)baseImage.getWidth();
        bufferHeight = baseImage == null ? 1 : (short)baseImage.getHeight();
        bufferGraphics = null;
        buffer = null;
        buffer = Image.createImage(bufferWidth, bufferHeight);
        bufferGraphics = buffer.getGraphics();
    }

    private void measureOverlay()
    {
        overlayWidth = overlayImage == null ? 1 : (short)overlayImage.getWidth();
        overlayHeight = overlayImage == null ? 1 : (short)overlayImage.getHeight();
    }

    public final void setImages(Image background, Image front, Image overlay, byte newMode)
    {
        overlayImage = null;
        overlayImage = overlay;
        try
        {
            baseImage = null;
            if(front != null)
            {
                // The base is sized to the front image, so a larger background is clipped to it.
                // Drawing failures are swallowed, which can leave baseImage null or only partly
                // drawn.
                baseImage = Image.createImage(front.getWidth(), front.getHeight());
                try
                {
                    if(background != null)
                        baseImage.getGraphics().drawImage(background, 0, 0, 0);
                    baseImage.getGraphics().drawImage(front, 0, 0, 0);
                }
                catch(Exception _ex) { }
            }
        }
        catch(Exception _ex) { }
        createBuffers();
        measureOverlay();
        setMode(newMode);
        redraw();
    }

    private void setMode(byte newMode)
    {
        if(newMode != mode)
            mode = newMode;
    }

    /**
     * Clamps the inputs. A range below 1 becomes 0, a negative position becomes 0, and a position
     * above a nonzero range is set to range. A zero range then forces position to 0 and is itself
     * raised to 1, so redraw never divides by zero. For example, (0, 5) stores range 1 and
     * position 0, and (10, 15) stores range 10 and position 10.
     */
    public final void setProgress(int newRange, int newPosition)
    {
        if(newRange != range | newPosition != position)
        {
            range = newRange;
            position = newPosition;
            if(range < 1)
                range = 0;
            if(position < 0)
                position = 0;
            if(range < position & range != 0)
                position = range;
            else
            if(range < position & range == 0)
                position = 0;
            if(range == 0)
                range = 1;
            redraw();
        }
    }

    public final void setOffset(int newOffset)
    {
        if(offset != newOffset)
        {
            // The int is cast to short before the negative check, and a negative result is clamped
            // to 0.
            offset = (short)newOffset;
            if(offset < 0)
                offset = 0;
            redraw();
        }
    }

    public final void setLocation(int left, int top)
    {
        x = (short)left;
        y = (short)top;
    }

    // Modes 1 and 3 reveal the overlay vertically, mode 2 and the default horizontally.
    private void redraw()
    {
        if(buffer != null & bufferGraphics != null)
        {
            // Painting the base first erases the previous overlay extent before the new one is
            // drawn.
            if(baseImage != null)
                bufferGraphics.drawImage(baseImage, 0, 0, 0);
            if(overlayImage != null)
                if(mode == 1)
                {
                    // Slides the whole overlay up from the bottom. With height 100, offset 10 and
                    // position 5 of 10, pos = 5*90/10+10 = 55, so the overlay starts at y 45.
                    pos = position * (bufferHeight - offset) / range + offset;
                    bufferGraphics.drawImage(overlayImage, 0, bufferHeight - pos, 0);
                } else
                if(mode == 3)
                {
                    pos = position * (bufferHeight - (offset << 1)) / range + offset;
                    // A zero-height crop would make createImage throw, so nothing is drawn. The
                    // doubled offset means a full range gives pos = height - offset, leaving
                    // offset pixels uncovered at the top.
                    if(pos == 0)
                        return;
                    Image image = Image.createImage(overlayImage, 0, bufferHeight - pos, overlayWidth, pos, 0);
                    bufferGraphics.drawImage(image, 0, bufferHeight - pos, 0);
                } else
                if(mode == 2)
                {
                    pos = position * (bufferWidth - (offset << 1)) / range + offset;
                    if(pos == 0)
                        return;
                    Image image1 = Image.createImage(overlayImage, 0, 0, pos, overlayHeight, 0);
                    bufferGraphics.drawImage(image1, 0, 0, 0);
                } else
                {
                    pos = position * (bufferWidth - offset) / range + offset;
                    // Slides the full overlay in from the left; when position equals range, pos is
                    // bufferWidth and the overlay sits at x 0.
                    bufferGraphics.drawImage(overlayImage, pos - bufferWidth, 0, 0);
                }
        }
    }

    public final void drawTo(Graphics g)
    {
        if(buffer != null & bufferGraphics != null)
            g.drawImage(buffer, x, y, 0);
    }

    public static void staticClinitSuperClone()
    {
        MultiME.classLoaded("cz");
    }

    public static void staticSuperCleaningRoutine()
    {
    }

    private short overlayWidth;
    private short overlayHeight;
    private Image baseImage;
    private Image overlayImage;
    private byte mode;
    private short offset = 0;
    private int position = 0;
    private int range = 2;
    private short x;
    private short y;
    private int pos;
    private Image buffer;
    private Graphics bufferGraphics;
    private short bufferWidth;
    private short bufferHeight;
}
