package game;

import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

class GameScreen extends GameCanvas
{
    private byte index1;

    private int textOffset;
    
    /** progress bar geometry */
    private short barStep;
    private short barWidth;
    private short barY;

    private long amount;
    private boolean showAmount;
    
    private int pendingBonus;
    /** percent value */
    private int percent;
    
    private boolean highlighted;
    private boolean isAlt;


    private HandlerFonts fonts;
    private short barState;

    /** graph origin */
    private short originX;
    private short originY;
    
    private int spriteCount;
    private byte activeCount;
    private byte visibleCount;

    private byte selected;
    private byte selectedSprite;
    
    private byte topY;

    private byte pointCount;
    private byte cursor;
    private byte screenState;
    private byte subState;
    
    private boolean showLoading;

    private byte mode;
    
    private byte markerIndex;

    private byte pageIndex;
    private byte answerIndex;
    private byte resultIndex;

    /** frames since the progress bar started */
    private short counter;
    
    /** messages */
    private String sysMessage;

    /** graph data, five bytes per point, value at offset 4 */
    private byte[] graphData;
    
    /** images */
    private Bitmap background;
    private Bitmap bmpFrame;
    private Bitmap bmpSlider;
    private Bitmap bmpPanel;

    
    /** menu sprites */
    private Sprite spriteA;
    private Sprite spriteB;
    private Sprite spriteC;

    private Sprite cursorSprite;
    
    // animation sprites
    private Sprite animSprite;
    // UI sprite
    private Sprite spriteIdle;

    private Random rand;
    
    /** animated entities */
    private Sprite[] units;



    /////////////////////////////////////////////////////////////////////
    /*----------------------DISPLAY OPTIONS----------------------*/
    /////////////////////////////////////////////////////////////////////


    /** render screen A depending on active state */
    private void paintScreenA(Graphics g)
    {
        switch (screenState)
        {
        case 0:
            drawScene(g, index1, false);
            break;
        case 1:
            drawScene(g, index1, true);
            break;
        case 3:
        case 4:
            background.draw(g, 0, 0);

            paintBar(g);

            // The amount and the bottom text are held back while the bar is in state 1, which
            // prints its own bottom lines.
            if (barState != 1)
            {
                if (showAmount) { fonts.print(g, 0, 0, "" + amount, 32, 0); }

                fonts.print(g, 0, 0, 10, 32 + 8, 0);
            }
            
            /** draw menu elements */
            for (int k = 0; k < spriteCount; k++)
            {
                units[k].draw(g, 0, 0);
            }
            break;
        case 5:
            background.draw(g, 0, 0);

            paintBar(g);
            break;
        default:
            break;
        }
    }



    /** render screen B depending on active state */
    private void paintScreenB(Graphics g)
    {
        switch (screenState)
        {
        case 0:
            drawScene(g, index1, false);
            break;
        case 1:
            drawScene(g, index1, true);
            break;
        case 4:
            background.draw(g, 0, 0);
            background.draw(g, 0, 0);

            paintBar(g);

            for (int n = 0; n < activeCount; n++)
            {
                units[n].draw(g, 0, 0);
            }
            g.setColor(138, 255, 0);
            // selectedSprite must index an existing unit; only the first activeCount units are
            // drawn, yet the outline is still drawn at this index.
            g.drawRect(units[selectedSprite].getPosX(), units[selectedSprite].getPosY(), units[selectedSprite].getWidth(0), units[selectedSprite].getHeight(0));

            if (barState != 1)
            {
                if (showAmount) { fonts.print(g, 0, 0, "" + amount, 32, 0); }

                fonts.print(g, 0, 0, 10, 32 + 8, 0);
            }
            break;
        case 5:
            background.draw(g, 0, 0);

            paintBar(g);
            break;
        default:
            break;
        }
    }



    /** render screen C depending on active state */
    private void paintScreenC(Graphics g)
    {
        switch (screenState)
        {
        case 0:
            drawScene(g, index1, false);
            break;
        case 1:
            drawScene(g, index1, true);
            break;
        case 4:
            background.draw(g, 0, 0);
            background.draw(g, 0, 0);

            paintBar(g);

            for (int n = 0; n < activeCount; n++)
            {
                units[n].draw(g, 0, 0);
            }
            g.setColor(138, 255, 0);
            g.drawRect(units[selectedSprite].getPosX(), units[selectedSprite].getPosY(), units[selectedSprite].getWidth(0), units[selectedSprite].getHeight(0));

            if (barState != 1)
            {
                if (showAmount) { fonts.print(g, 0, 0, "" + amount, 32, 0); }

                fonts.print(g, 0, 0, 10, 32 + 8, 0);
            }
            break;
        case 5:
            background.draw(g, 0, 0);

            paintBar(g);
            break;
        default:
            break;
        }
    }



    /** render screen D depending on active state */
    private void paintScreenD(Graphics g)
    {
        switch (screenState)
        {
        case 0:
            drawScene(g, index1, false);
            break;
        case 1:
            drawScene(g, index1, true);
            break;
        case 3:
            background.draw(g, 0, 0);

            paintBar(g);
            
            // Every entry of units is drawn here, so every slot must be non-null.
            for (int m = 0; m < units.length; m++)
            {
                units[m].draw(g, 0, 0);
            }
            if (barState != 1)
            {
                if (showAmount) { fonts.print(g, 0, 0, "" + amount, 32, 0); }

                fonts.print(g, 0, 0, 10, 32 + 8, 0);
            }
            break;
        case 4:
            background.draw(g, 0, 0);

            paintBar(g);

            for (int m = 0; m < units.length; m++)
            {
                units[m].draw(g, 0, 0);
            }
            g.setColor(138, 255, 0);
            g.drawRect(units[selectedSprite].getPosX(), units[selectedSprite].getPosY(), 20, 20);
            
            if (barState != 1)
            {
                if (showAmount) { fonts.print(g, 0, 0, "" + amount, 32, 0); }

                fonts.print(g, 0, 0, 10, 32 + 8, 0);
            }
            break;
        case 5:
            background.draw(g, 0, 0);

            paintBar(g);
            break;
        default:
            break;
        }
    }



    /** render screen E depending on active state */
    private void paintScreenE(Graphics g)
    {
        switch (screenState)
        {
        case 0:
            drawScene(g, index1, false);
            break;
        case 1:
            drawScene(g, index1, true);
            break;
        case 3:
        case 4:
            background.draw(g, 0, 0);

            paintBar(g);

            for (int m = 0; m < units.length; m++)
            {
                units[m].draw(g, 0, 0);
            }
            g.setColor(138, 255, 0);
            g.drawRect(units[selectedSprite].getPosX(), units[selectedSprite].getPosY(), 20, 20);
            
            if (barState != 1)
            {
                if (showAmount) { fonts.print(g, 0, 0, "" + amount, 32, 0); }

                fonts.print(g, 0, 0, 10, 32 + 8, 0);
            }
            break;
        case 5:
            background.draw(g, 0, 0);

            paintBar(g);
            break;
        default:
            break;
        }
    }



    /** render screen F depending on active state */
    private void paintScreenF(Graphics g)
    {
        switch (screenState)
        {
        case 0:
            drawScene(g, index1, false);
            break;
        case 1:
            drawScene(g, index1, true);
            break;
        case 3:
        case 4:
            background.draw(g, 0, 0);

            for (int m = 0; m < visibleCount; m++)
            {
                units[m].draw(g, 0, 0);
            }
            if (barState != 1)
            {
                if (showAmount) { fonts.print(g, 0, 0, "" + amount, 32, 0); }

                fonts.print(g, 0, 0, 10, 32 + 8, 0);
            }
            // In this screen the bar is painted last, so it covers the units and text.
            paintBar(g);
            break;
        case 5:
            background.draw(g, 0, 0);

            paintBar(g);
            break;
        default:
            break;
        }
    }
    
    

    /////////////////////////////////////////////////////////////////////
    /*--------------------------------------------------------------*/
    /*----------------------MAIN MENU & PANELS----------------------*/
    /*--------------------------------------------------------------*/
    /////////////////////////////////////////////////////////////////////


    /**
     * Main menu 
     */
    private void paintMenu(Graphics g)
    {
        if (!showLoading)
        {
            bmpPanel.draw(g, 0, 0);

            // The four headings are centred in 66-pixel cells, with the right column starting at x
            // = 109. The >> 1 halves the leftover space.
            fonts.print(g, (66 - fonts.getTextWidth(0, 0)) >> 1, 6, 0, 0, 0);
            fonts.print(g, 109 + ((66 - fonts.getTextWidth(0, 1)) >> 1), 6, 1, 0, 0);
            fonts.print(g, (66 - fonts.getTextWidth(0, 2)) >> 1, 26, 2, 0, 0);
            fonts.print(g, 109 + ((66 - fonts.getTextWidth(0, 3)) >> 1), 26, 3, 0, 0);

            /** display different scenes depending on state */
            switch (subState)
            {
            case -1:
                spriteIdle.draw(g, 0, 0);

                /** display cursor */
                g.setColor(0, 252, 0);
                // The cursor squares at x = 67 and 105 sit just beside the left and right heading
                // cells, on the rows of y = 6 and 26.
                if (cursor == 0)
                {
                    g.fillRect(67, 4, 4, 4);
                }
                else if (cursor == 1)
                {
                    g.fillRect(105, 4, 4, 4);
                }
                else if (cursor == 2)
                {
                    g.fillRect(67, 24, 4, 4);
                }
                else if (cursor == 3)
                {
                    g.fillRect(105, 24, 4, 4);
                }

                /** display graph */
                paintGraph(g);
                break;
            case 0:
                /** indicator */
                g.setColor(0, 252, 0);
                g.fillRect(67, 4, 4, 4);

                /** draw graph */
                paintGraph(g);

                /** limit points */
                if (pointCount == 10)
                {
                    fonts.print(g, 0, originY - 120, 55, 1, 0);
                }
                else if (isAlt)
                {
                    fonts.print(g, 0, originY - 120, 53, 1, 0);
                }
                else
                {
                    fonts.print(g, 0, originY - 120, 54, 1, 0);
                }
                /** bottom message */
                fonts.print(g, 0, 0, 10, 32 + 8, 0);
                break;
            case 1:
                /** visual elements */
                spriteA.draw(g, 0 ,0);
                spriteB.draw(g, 0, 0);
                spriteC.draw(g, 0, 0);

                /** indicator */
                g.setColor(0, 252, 0);
                g.fillRect(105, 4, 4, 4);
                
                /** base message */
                fonts.print(g, 0, topY, pageIndex + 16, 1, 0);
                /** conditional overlay */
                if (mode == 2)
                {
                    // Each page owns three answer texts starting at 20, so page 1 with answer 2
                    // gives text 25.
                    fonts.print(g, 0, spriteB.getPosY() - 2 * fonts.getHeight(0), pageIndex * 3 + answerIndex + 20, 1, 0);
                }
                else if (mode == 3)
                {
                    /** overlay text fragments */
                    fonts.print(g, 0, spriteB.getPosY()-2*fonts.getHeight(0), pageIndex * 3 + answerIndex + 20, 1, 0);
                    fonts.print(g, 0, spriteC.getPosY()-2*fonts.getHeight(0), 13 + resultIndex, 1, 0);
                    fonts.print(g, 0, spriteC.getPosY()+fonts.getHeight(0)+spriteC.getHeight(0), "(OK)", 1, 0);
                }
                /** bottom message */
                fonts.print(g, 0, 0, 10, 32 + 8, 0);
                break;
            case 2:
                /** indicator */
                g.setColor(0, 252, 0);
                g.fillRect(67, 24, 4, 4);
                
                /** condition text */
                fonts.print(g, 0, topY + fonts.getHeight(0), 7, 1, 0);
                /** highlight target box */
                if (highlighted)
                {
                    bmpFrame.drawFrame(g, barOffset(bmpFrame.getWidth()), topY + 3 * fonts.getHeight(0), 0);
                }
                else
                {
                    bmpFrame.drawFrame(g, barOffset(bmpFrame.getWidth()), topY + 3 * fonts.getHeight(0), 1);
                }
                
                /** message text */
                fonts.print(g, 0, topY + 80, 8, 1, 0);
                /** bulk selector image */
                bmpSlider.draw(g, barOffset(bmpSlider.getWidth()), topY + 80 + fonts.getHeight(0) + fonts.getHeight(0));
                /** selection outline */
                if (markerIndex == 1)
                {
                    // Two nested rectangles make a two-pixel outline around a 30-pixel cell.
                    g.drawRect(barOffset(bmpSlider.getWidth()) - 1, topY + 3 * fonts.getHeight(0) - 1, 31, 31);
                    g.drawRect(barOffset(bmpSlider.getWidth()), topY + 3 * fonts.getHeight(0), 29, 29);
                }
                else if (markerIndex == 2)
                {
                    g.drawRect(barOffset(bmpSlider.getWidth()) - 1, topY + 80 + fonts.getHeight(0) + fonts.getHeight(0) - 1, 31, 31);
                    g.drawRect(barOffset(bmpSlider.getWidth()), topY + 80 + fonts.getHeight(0) + fonts.getHeight(0), 29, 29);
                }
                /** status message */
                fonts.print(g, 0, 0, 10, 32 + 8, 0);
                break;
            case 3:
                /** indicator */
                g.setColor(0, 252, 0);
                g.fillRect(105, 24, 4, 4);
                // Texts 33 to 52 are listed one per line, 20 lines in all.
                for (int n = 0; n <= 19; n++)
                {
                    fonts.print(g, 0, topY + n * fonts.getHeight(0), n + 33, 1, 0);
                }
                fonts.print(g, 0, 0, 10, 32 + 8, 0);
                break;
            default:
                break;
            }
        }
        else
        {
            // While loading, the menu is replaced by scene 100.
            drawScene(g, 100, false);
        }
    }



    /**
     * Progress bar 
     */
    private void paintBar(Graphics g)
    {
        /** skip rendering if inactive */
        if (barState == 0) { return; }

        short extra = 0;
                
        /** animation placement */
        if (barState == 4)
        {
            /** render animation sprite occupying two lines */
            extra = (short)fonts.getHeight(0);
            // On the first frame of state 4, the animation is chosen from the percent in steps of
            // 25; percent 100 would give animation 4, so it is pulled back to 3.
            if (counter == 0)
            {
                animSprite.setAnimation(percent/25, 1, true);
                if (animSprite.getAnime() == 4) { animSprite.setAnimation(3, 1, true); }
                animSprite.setPosition(88, 104);
            }
        }

        /** progress bar spawn parameters */
        if (counter == 0)
        {
            // Math.abs keeps this in 0..2 because nextInt() % 3 can be negative; the value picks
            // one of three texts (159..161 in state 2, 162..164 in state 3).
            textOffset = Math.abs(rand.nextInt() % 3);
            barWidth = 0;
        }

        /** progress bar growth phase */
        counter++;
        // The bar grows by barStep every frame, so the growth phase lasts about 172 / barStep
        // frames; for example, a step of 8 reaches full width on frame 22.
        barWidth += barStep;
        // While the bar is narrower than 172 it is only drawn growing, and the state-specific
        // content is held back until it reaches full width.
        if (barWidth < 172)
        {
            g.setColor(138, 255, 0);
            // The outer light rectangle is drawn first and the dark one is drawn one pixel in and
            // two narrower, which leaves a one-pixel light edge on the left and right.
            g.fillRect(barOffset(barWidth), barY-extra, barWidth, fonts.getHeight(0)+4+extra);
            g.setColor(8, 118, 86);
            g.fillRect(barOffset(barWidth)+1, barY-extra, barWidth-2, fonts.getHeight(0)+4+extra);
        }
        else
        {
            // The width is clamped so overshoot from the last step never widens the bar past 172.
            barWidth = 172;
            
            /** growth finished */
            switch (barState)
            {
            case 1:
                g.setColor(138, 255, 0);
                g.fillRect(barOffset(barWidth), barY, barWidth, fonts.getHeight(0)+4);
                g.setColor(8, 118, 86);
                g.fillRect(barOffset(barWidth)+1, barY, barWidth-2, fonts.getHeight(0)+4);
                fonts.print(g, 0, barY+3, 58, 1, 0);
                fonts.print(g, 0, 0, 5, 32 + 8, 0);
                fonts.print(g, 0, 0, 6, 32 + 4, 0);
                break;
            case 2:
                // State 2 clears itself after frame 40. The bar box is only shown before frame 25,
                // but the message keeps blinking until the clear.
                if (counter > 40) { barState = 0; }
                if (counter < 25)
                {
                    g.setColor(138, 255, 0);
                    g.fillRect(barOffset(barWidth), barY, barWidth, fonts.getHeight(0)+4);
                    g.setColor(8, 118, 86);
                    g.fillRect(barOffset(barWidth)+1, barY, barWidth-2, fonts.getHeight(0)+4);
                    fonts.print(g, 0, barY+3, 159+textOffset, 1, 0);
                }
                /** status message with blinking */
                if (counter % 3 != 0)
                {
                    fonts.print(g, 0, 0, sysMessage, 32, 0);
                }
                break;
            case 3:
                g.setColor(138, 255, 0);
                g.fillRect(barOffset(barWidth), barY, barWidth, fonts.getHeight(0)+4);
                g.setColor(8, 118, 86);
                g.fillRect(barOffset(barWidth)+1, barY, barWidth-2, fonts.getHeight(0)+4);
                // State 3 turns itself off after frame 25. It still draws the text on the frame
                // where it is cleared.
                if (counter > 25) { barState = 0; }
                /** text with variation */
                fonts.print(g, 0, barY+3, 162+textOffset, 1, 0);
                break;
            case 5:
                g.setColor(138, 255, 0);
                g.fillRect(barOffset(barWidth), barY, barWidth, fonts.getHeight(0)+4);
                g.setColor(8, 118, 86);
                g.fillRect(barOffset(barWidth)+1, barY, barWidth-2, fonts.getHeight(0)+4);
                // When state 5 ends, it resets percent, pendingBonus and amount to 60. This frame
                // then prints the percent already reset to 0.
                if (counter > 50)
                {
                    /** reset after finishing */
                    barState = 0;
                    percent = 0;
                    pendingBonus = 0;
                    amount = 60;
                }
                fonts.print(g, 0, barY+3, fonts._texts[165] + " " + percent + "%", 1, 0);
                break;
            case 4:
                /** animation branch based on current state */
                if (animSprite.getAnime() == 1 && animSprite.endAnime() && rand.nextInt() % 2 == 0)
                {
                    /** restart */
                    animSprite.restartAnimation(true);
                }
                else if (animSprite.getAnime() == 2 && animSprite.endAnime())
                {
                    /** restart */
                    animSprite.restartAnimation(true);
                }
                /** animation update */
                animSprite.updateAnime();
                animSprite.draw(g, 0, 0);
                
                g.setColor(138, 255, 0);
                g.fillRect(barOffset(barWidth), barY-extra, barWidth, fonts.getHeight(0)+4+extra);
                g.setColor(8, 118, 86);
                g.fillRect(barOffset(barWidth)+1, barY-extra, barWidth-2, fonts.getHeight(0)+4+extra);
                fonts.print(g, 0, barY-extra+3, fonts._texts[165] + " " + percent + "%", 1, 0);
                // The text index follows the current animation number, so the animations and texts
                // 166 onward must stay aligned.
                fonts.print(g, 0, barY-extra+3+fonts.getHeight(0), 166+animSprite.getAnime(), 1, 0);
                break;
            default:
                break;
            }
        }
    }



    /**
     * Graph renderer 
     */
    private void paintGraph(Graphics g)
    {
        /** draw axis markers ten times each direction */
        g.setColor(0, 0, 0);
        // The black pass is drawn one pixel below and right of the white pass that follows, which
        // gives the axes a shadow.
        for (int j = 1; j < 11; j++)
        {
            g.drawLine(originX+3, originY-j*10+1, originX, originY-j*10+1);
            g.drawLine(originX+j*10+1, originY-1, originX+j*10+1, originY);
        }
        /** x axis at bottom */
        g.drawLine(originX+1, originY+1, originX+1+110, originY+1);
        /** y axis at left */
        g.drawLine(originX+1, originY-1-110+2, originX+1, originY);

        g.setColor(255, 255, 255);
        for (int i = 1; i < 11; i++)
        {
            g.drawLine(originX+2, originY-i*10, originX, originY-i*10);
            g.drawLine(originX+i*10, originY-2, originX+i*10, originY);
        }
        g.drawLine(originX, originY, originX+110, originY);
        g.drawLine(originX, originY-110, originX, originY);
                
        g.setColor(248, 221, 71);
        // Point k is plotted at x = 10 + 10k, taking its value from byte 4 of its five-byte
        // record. pointCount must not exceed graphData.length / 5.
        for (int k = 0; k < pointCount-1; k++)
        {
            g.drawLine(originX+10+k*10, originY-graphData[4+k*5], originX+10+(k+1)*10, originY-graphData[4+(k+1)*5]);
        }
                
        if (pointCount > 0)
        {
            // The cursor sprite is offset from its own position rather than moved, so its base
            // position has to sit at the graph origin.
            cursorSprite.draw(g, selected*10, -graphData[selected*5+4]);
            fonts.print(g, cursorSprite.getPosX() + (selected * 10), cursorSprite.getPosY() - graphData[4+selected*5] - (fonts.getHeight(0)), graphData[4+selected*5] + "%", 0, 0);
        }
        
        // The y-axis label is placed one character width plus 2 pixels left of the axis.
        fonts.printVertical(g, originX - fonts.getWidth(0, 'X') - 2, originY-110, 56, 0);
        fonts.print(g, originX + 110 - fonts.getTextWidth(0, 57), originY+3, 57, 0, 0);
    }
}
