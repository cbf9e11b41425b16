package game;

import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

/**
 * Drives one game screen: gameCycle runs the step for the current mode, then repaint and
 * serviceRepaints draw it right away. paint only draws when _$535 is set, and clears that flag
 * afterwards.
 */
class GameScreen extends GameCanvas
  {
    private Bitmap _$698;
    private Bitmap _$568;
    private byte _$718;
    private long _$562;
    private boolean _$535;
    private boolean _$559;
    private HandlerFonts _$287;
    private byte _$636;
    private short _$567;
    private byte _$534;
    private boolean _$571;
    private byte _$709;
    private Sound _$533;
    private byte _$704;
    private byte _$705;
    private byte _$713;
    private short _$570;
    private short _$569;
    private short _$563;
    private short _$706;
    private short _$707;
    private byte _$714;
    private byte _$715;
    private Random _$532;
    private Sprite[] _$697;
    private boolean _$346;
    private short _$565;
    private byte _$536;
    private byte _$576;
    private byte _$572;
    private byte _$574;
    private byte[] _$699;
    private byte _$703;

    private void _$686(Graphics graphics) {
      switch (this._$576) {
        case 0:
          _$590(graphics, this._$636, false);
          return;
        case 1:
          _$590(graphics, this._$636, true);
          return;
        case 3:
        case 4:

          this._$698.draw(graphics, 0, 0);

          // The grid is square: _$703 cells on a side, each cell 20 pixels, and the edges are
          // offset by (_$706, _$707). Cell values are stored row by row at row * _$703 + col.
          for (int row = 0; row < this._$703; ++row) {
            for (int col = 0; col < this._$703; ++col) {

              this._$697[2].draw(graphics, col * 20, row * 20);
              byte walls = this._$699[row * this._$703 + col];

              paramColorBlack(graphics);

              // wall bits: 8 top, 4 right, 2 bottom, 1 left
              if ((walls | 0x8) == walls)
              {
                graphics.drawLine(this._$706 + col * 20, this._$707 + row * 20, this._$706 + (col + 1) * 20, this._$707 + row * 20);
              }

              if ((walls | 0x4) == walls)
              {
                graphics.drawLine(this._$706 + (col + 1) * 20, this._$707 + row * 20, this._$706 + (col + 1) * 20, this._$707 + (row + 1) * 20);
              }

              if ((walls | 0x2) == walls)
              {
                graphics.drawLine(this._$706 + col * 20, this._$707 + (row + 1) * 20, this._$706 + (col + 1) * 20, this._$707 + (row + 1) * 20);
              }

              if ((walls | 0x1) == walls)
              {
                graphics.drawLine(this._$706 + col * 20, this._$707 + row * 20, this._$706 + col * 20, this._$707 + (row + 1) * 20);
              }
            }
          }

          this._$697[0].draw(graphics, 0, 0);
          this._$697[1].draw(graphics, 0, 0);
          _$582(graphics);

          if (this._$567 != 1) {

            if (this._$559) {
              this._$287.print(graphics, 0, 0, "" + this._$562, 32, 0);
            }

            this._$287.print(graphics, 0, 0, 10, 32 + 8, 0);
          }
          return;
        case 5:
          this._$698.draw(graphics, 0, 0);
          _$582(graphics);
          return;
      }
    }

    private void _$693(Graphics graphics) {
      switch (this._$576) {
        case 0:
          _$590(graphics, this._$636, false);
          return;
        case 1:
          _$590(graphics, this._$636, true);
          return;
        case 3:
          this._$698.draw(graphics, 0, 0);
          _$582(graphics);

          // Draws the green outline of every cell. Each index is split back into a column (i %
          // _$703) and a row (i / _$703).
          for (int i = 0; i < this._$699.length; ++i) {
            this._$714 = (byte)(i % this._$703);
            this._$715 = (byte)(i / this._$703);

            graphics.setColor(138, 255, 0);
            graphics.drawRect(this._$706 + this._$714 * 20, this._$707 + this._$715 * 20, 20, 20);
          }

          this._$714 = (byte)(this._$713 % this._$703);
          this._$715 = (byte)(this._$713 / this._$703);

          // The sprite at index _$709 follows the cursor cell _$713. The sprites before it are
          // drawn at their own positions.
          this._$697[this._$709].draw(graphics, this._$714 * 20, this._$715 * 20);

          for (int i = 0; i < this._$709; ++i) {
            this._$697[i].draw(graphics, 0, 0);
          }

          if (this._$567 != 1) {
            if (this._$559) {
              this._$287.print(graphics, 0, 0, "" + this._$562, 32, 0);
            }
            this._$287.print(graphics, 0, 0, 10, 32 + 8, 0);
          }
          return;

        case 4:
          this._$698.draw(graphics, 0, 0);
          _$582(graphics);

          for (int i = 0; i < this._$699.length; ++i) {
            this._$714 = (byte)(i % this._$703);
            this._$715 = (byte)(i / this._$703);

            graphics.setColor(138, 255, 0);
            graphics.drawRect(this._$706 + this._$714 * 20, this._$707 + this._$715 * 20, 20, 20);
          }

          this._$714 = (byte)(this._$713 % this._$703);
          this._$715 = (byte)(this._$713 / this._$703);

          this._$697[this._$709].draw(graphics, this._$714 * 20, this._$715 * 20);

          for (int i = 0; i < this._$709; ++i) {
            this._$697[i].draw(graphics, 0, 0);
          }

          if (this._$718 != 1) {
            // mark every occupied cell
            for (int i = 0; i < this._$699.length; ++i) {
              // A value of -1 marks an empty cell, and every other cell gets a red outline.
              if (this._$699[i] != -1) {
                this._$714 = (byte)(i % this._$703);
                this._$715 = (byte)(i / this._$703);

                graphics.setColor(255, 0, 0);
                graphics.drawRect(this._$706 + this._$714 * 20, this._$707 + this._$715 * 20, 20, 20);
              }
            }
          }
          else {
            // keypad digits on the diagonal neighbours of the cursor
            this._$714 = (byte)(this._$713 % this._$703);
            this._$715 = (byte)(this._$713 / this._$703);
            // Centres the width of a '9' and the font height inside a 20-pixel cell, plus 1 pixel.
            // For example, a glyph 8 wide gives (20-8)>>1 = 6, so the offset is 7.
            int textX = this._$706 + ((20 - this._$287.getWidth(0, '9')) >> 1) + 1;
            int textY = this._$707 + ((20 - this._$287.getHeight(0)) >> 1) + 1;
            // The digits sit on the four diagonal neighbours in keypad layout: 1 upper-left, 3
            // upper-right, 7 lower-left, 9 lower-right. They are not clipped to the grid, so they
            // can land outside it at the edges.
            this._$287.print(graphics, textX + (this._$714 - 1) * 20, textY + (this._$715 - 1) * 20, "1", 0, 0);
            this._$287.print(graphics, textX + (this._$714 + 1) * 20, textY + (this._$715 - 1) * 20, "3", 0, 0);
            this._$287.print(graphics, textX + (this._$714 - 1) * 20, textY + (this._$715 + 1) * 20, "7", 0, 0);
            this._$287.print(graphics, textX + (this._$714 + 1) * 20, textY + (this._$715 + 1) * 20, "9", 0, 0);
          }

          if (this._$567 != 1) {
            if (this._$559) {
              this._$287.print(graphics, 0, 0, "" + this._$562, 32, 0);
            }
            this._$287.print(graphics, 0, 0, 10, 32 + 8, 0);
          }
          return;

        case 5:
          this._$698.draw(graphics, 0, 0);
          _$582(graphics);
          return;
      }
    }

    private void _$696(Graphics graphics) {
      switch (this._$576) {
        case 0:
          _$590(graphics, this._$636, false);
          return;
        case 1:
          _$590(graphics, this._$636, true);
          return;
        case 3:
        case 4:

          this._$698.draw(graphics, 0, 0);
          _$582(graphics);

          for (int i = 0; i < this._$697.length; ++i) {
            this._$697[i].draw(graphics, 0, 0);
          }
          graphics.setColor(138, 255, 0);
          // Lines are 10 pixels apart here. The vertical lines span columns _$703 through 2*_$703,
          // so the drawn grid starts _$703*10 pixels right of _$706.
          for (int i = this._$703; i < this._$703 + this._$703 + 1; ++i) {
            graphics.drawLine(this._$706 + i * 10, this._$707, this._$706 + i * 10, this._$707 + this._$703 * 10);
          }

          for (int i = 0; i < this._$703 + 1; ++i) {
            graphics.drawLine(this._$706 + this._$703 * 10, this._$707 + i * 10, this._$706 + (this._$703 + this._$703) * 10, this._$707 + i * 10);
          }

          if (this._$567 != 1) {

            if (this._$559) {
              this._$287.print(graphics, 0, 0, "" + this._$562, 32, 0);
            }

            this._$287.print(graphics, 0, 0, 10, 32 + 8, 0);
          }
          return;
        case 5:
          this._$698.draw(graphics, 0, 0);
          _$582(graphics);
          return;
      }
    }

    /**
     * Releases resources after the _$551.._$554 steps run. Sound and fonts are cleared and their
     * fields set to null, so this screen cannot run again until init.
     */
    void exit() {
      _$551();
      _$552();
      _$553();
      _$554();
      this._$532 = null;
      this._$533.clear();
      this._$533 = null;
      this._$287.delete();
      this._$287 = null;
      System.gc();
    }

    /**
     * Returns the first index below _$709 whose value is 3, or -1 if there is none. Indexes at or
     * beyond _$709 are never checked.
     */
    private byte _$733() {
      byte b;
      for (b = 0; b < this._$709 && this._$699[b] != 3; b = (byte)(b + 1));
      if (b < this._$709) {
        return b;
      }

      return -1;
    }

    boolean gameCycle() {
      switch (this._$536) {
        case 0:
          if (!_$542()) {
            return false;
          }
          break;
        case 1:
          if (!_$543()) {
            return false;
          }

          break;
        case 2:
          if (!_$544()) {
            return false;
          }

          break;
      }
      repaint();
      serviceRepaints();
      return true;
    }

    boolean init() {
      this._$532 = new Random();
      // 176x208 matches the clip used in paint.
      this._$287 = new HandlerFonts((short)176, (short)208, 1, 171);

      this._$533 = new Sound();
      this._$534 = 0;
      this._$346 = false;
      this._$535 = false;
      return initAppl();
    }

    public boolean initAppl() {
      Recorder.initRecorder();
      this._$536 = 0;
      this._$572 = 0;
      this._$574 = -2;
      this._$576 = 0;
      this._$559 = false;
      this._$571 = false;
      // Places text two font heights above y = 203.
      this._$563 = (short)(203 - this._$287.getHeight(0) * 2);
      this._$565 = 41;
      this._$568 = new Bitmap("/gfx/loadingscreen.png", 1, 1);
      this._$569 = 32;
      this._$570 = 186;
      return true;
    }

    public void keyPressed(int keyCode) { Keyboard.keyPressed(keyCode); }

    public void keyReleased(int keyCode) { Keyboard.keyReleased(keyCode); }

    public void paint(Graphics graphics) {
      if (!this._$535) {
        return;
      }

      // Clips drawing to the 176x208 area.
      graphics.setClip(0, 0, 176, 208);
      switch (this._$536)
        { case 0:
          _$548(graphics);
          break;
        case 1:
          _$549(graphics);
          break;
        case 2:
          _$550(graphics); }
      this._$535 = false;
    }

    private void paramColorBlack(Graphics graphics) {
      graphics.setColor(0, 0, 0);
    }

    /**
     * Reveals cell id by showing the animation equal to its value. Only a cell with value 0
     * spreads, and it opens each of its eight neighbours that still shows animation 10. Ids are
     * bytes, so the grid must stay at 127 cells or fewer.
     */
    private void _$757(byte id) {
      this._$697[id].setAnimation(this._$699[id], 1, true);
      if (this._$699[id] != 0) return;

      byte bX = (byte)(id % this._$703);
      byte bY = (byte)(id / this._$703);

      // open the still hidden neighbours (animation 10) of an empty cell
      byte upLeft = (byte)(id - this._$703 - 1);
      if (bX > 0 && bY > 0 && this._$697[upLeft].getAnime() == 10) {
        _$757(upLeft);
      }

      byte upRight = (byte)(id - this._$703 + 1);
      if (bX < this._$703 - 1 && bY > 0 && this._$697[upRight].getAnime() == 10) {
        _$757(upRight);
      }

      byte downLeft = (byte)(id + this._$703 - 1);
      if (bX > 0 && bY < this._$703 - 1 && this._$697[downLeft].getAnime() == 10) {
        _$757(downLeft);
      }

      byte downRight = (byte)(id + this._$703 + 1);
      if (bX < this._$703 - 1 && bY < this._$703 - 1 && this._$697[downRight].getAnime() == 10) {
        _$757(downRight);
      }

      byte up = (byte)(id - this._$703);
      if (bY > 0 && this._$697[up].getAnime() == 10) {
        _$757(up);
      }

      byte right = (byte)(id + 1);
      if (bX < this._$703 - 1 && this._$697[right].getAnime() == 10) {
        _$757(right);
      }

      byte left = (byte)(id - 1);
      if (bX > 0 && this._$697[left].getAnime() == 10) {
        _$757(left);
      }

      byte down = (byte)(id + this._$703);
      if (bY < this._$703 - 1 && this._$697[down].getAnime() == 10)
        _$757(down);
    }

    /**
     * Floods a value through connected pieces on a grid _$704 wide and _$705 high. Cell values
     * only rise: 1 meeting 2 (or 2 meeting 1) becomes 3, and a cell already at 3 or at wType stops
     * the walk. That stop is what ends the recursion on loops.
     */
    private void _$734(byte index, byte wType) {
      byte bX = (byte)(index % this._$704);
      byte bY = (byte)(index / this._$704);

      if (this._$699[index] == 3) {
        return;
      }

      // wType is also raised to 3 here, so everything reached from this cell from now on becomes 3
      // as well.
      if ((this._$699[index] == 1 && wType == 2) || (this._$699[index] == 2 && wType == 1)) {
        wType = 3;
        this._$699[index] = 3;
      } else if (this._$699[index] < wType) {
        this._$699[index] = wType;
      } else if (this._$699[index] == wType) {
        return;
      }

      // A piece links to a side only if its own animation opens toward that side and the
      // neighbour's animation opens back toward it. Animation 10 appears in every list, so it
      // links in all four directions.
      byte anime = this._$697[index].getAnime();

      // up: this piece opens upwards and the piece above opens downwards
      if (bY > 0 && (anime == 0 || anime == 1 || anime == 5 || anime == 6 || anime == 7 || anime == 9 || anime == 10)) {

        byte neighbour = this._$697[index - this._$704].getAnime();
        if (neighbour == 2 || neighbour == 3 || neighbour == 5 || neighbour == 7 || neighbour == 8 || neighbour == 9 || neighbour == 10) {
          _$734((byte)(index - this._$704), wType);
        }
      }

      // The animation is read again before each direction. Only cell values change in this method,
      // so the re-read does not change which neighbours are tried.
      anime = this._$697[index].getAnime();

      // right
      if (bX < this._$704 - 1 && (anime == 1 || anime == 2 || anime == 4 || anime == 6 || anime == 7 || anime == 8 || anime == 10)) {

        byte neighbour = this._$697[index + 1].getAnime();
        if (neighbour == 0 || neighbour == 3 || neighbour == 4 || neighbour == 6 || neighbour == 8 || neighbour == 9 || neighbour == 10) {
          _$734((byte)(index + 1), wType);
        }
      }

      anime = this._$697[index].getAnime();

      // down
      if (bY < this._$705 - 1 && (anime == 2 || anime == 3 || anime == 5 || anime == 7 || anime == 8 || anime == 9 || anime == 10)) {

        byte neighbour = this._$697[index + this._$704].getAnime();
        if (neighbour == 0 || neighbour == 1 || neighbour == 5 || neighbour == 6 || neighbour == 7 || neighbour == 9 || neighbour == 10) {
          _$734((byte)(index + this._$704), wType);
        }
      }

      anime = this._$697[index].getAnime();

      // left
      if (bX > 0 && (anime == 0 || anime == 3 || anime == 4 || anime == 6 || anime == 8 || anime == 9 || anime == 10)) {

        byte neighbour = this._$697[index - 1].getAnime();
        if (neighbour == 1 || neighbour == 2 || neighbour == 4 || neighbour == 6 || neighbour == 7 || neighbour == 8 || neighbour == 10)
          {
            _$734((byte)(index - 1), wType);
          }
      }
    }
  }
