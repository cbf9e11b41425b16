package game;

import java.util.Random;
import javax.microedition.lcdui.game.GameCanvas;

class GameScreen extends GameCanvas {
  // Vrai quand l'ecran est termine.
  private boolean _$571;
  // Niveau choisi.
  private byte _$659;
  // Difficulte choisie.
  private byte _$623;
  // Musique activee.
  private boolean _$346;
  // Le score doit etre enregistre.
  private boolean _$559;
  // Position X de depart des sprites.
  private short _$706;
  // Position Y de base des sprites.
  private short _$707;
  // Sprites du jeu.
  private Sprite _$697[];
  // Index du sprite sous le curseur.
  private byte _$713;
  // Nombre de signes deja places (mode calcul).
  private byte _$722;
  // Etape courante.
  private byte _$576;
  // Ecran suivant.
  private byte _$536;
  // Etat affiche.
  private short _$567;
  // Compteur remis a zero a chaque changement d'etat.
  private short _$566;
  // Vrai quand l'ecran doit etre redessine.
  private boolean _$535;
  // Texte de la reponse (mode calcul).
  private String _$724;
  // Nombre d'essais, puis score final.
  private int _$584;
  // Image de fond.
  private Bitmap _$698;
  // Polices et textes.
  private HandlerFonts _$287;
  // Reponse attendue.
  private int _$725;
  // Musique.
  private Sound _$533;
  // Generateur aleatoire.
  private Random _$532;
  // Secondes restantes.
  private long _$562;
  // Nombre de sprites (mode calcul).
  private byte _$703;
  // Secondes passees sur le tour en cours.
  private int _$579;
  // Nombre de bonnes reponses.
  private int _$588;
  // Texte du resultat.
  private String _$578;
  // Heure du dernier decompte d'une seconde.
  private long _$561;
  // Nombre de cartes du premier tas (mode cartes).
  private byte _$709;
  // Nombre de cartes du second tas (mode cartes).
  private int _$710;
  // Duree d'attente avant la levee des cartes (mode cartes).
  private byte _$719;
  // Compteur de l'animation des cartes (mode cartes).
  private short _$729;
  // Phase de l'animation des cartes (0 attente, 1 montee, -1 descente).
  private byte _$717;

  // Boucle du jeu de calcul.
  private void _$678() {
    switch (this._$576) {
      // Initialisation.
      case 0:
        this._$584 = 0;
        this._$579 = 0;
        this._$706 = this._$555(60);
        this._$707 = this._$557(20);
        this._$703 = 15;
        this._$588 = 0;

        // On cree nos sprites (0-7=calcul; 8-11=reponse; 12-14=liste des signes).
        this._$697 = new Sprite[ (int) this._$703];
        for (int i = 0; i < this._$703; i++) {
          this._$697[i] = new Sprite("/gfx/calcul", 0, 0, 0);
        }

        // Le sprite 7 separe le calcul de la reponse.
        this._$697[7].setAnimation(14, 0, false);

        // On positionne la liste des signes.
        for (int i = 0; i < 3; i++) {
          this._$697[i + 12].setPosition(this._$706 + i*20, this._$707 - 40);
        }

        // Et on lance la musique.
        if (this._$346) {
          this._$533.load("/snd/" +
            String.valueOf(Math.abs(this._$532.nextInt() % 4)) + ".mid", true);
          this._$533.start();
        }
        this._$698 = new Bitmap("/gfx/gamescreen.png", 1, 1);

        this._$567 = 0;
        this._$535 = true;
        this._$576 = 1;
        break;

      // Tests touches.
      case 1:
        if (Keyboard.menuLeft || Keyboard.menuRight || Keyboard.middle ||
            Keyboard.nbrPress == 5) {
          Keyboard.reset();
          // Each game lasts 60 seconds. The count only starts after the intro key.
          this._$562 = 60L;
          this._$561 = System.currentTimeMillis();
          this._$576 = 2;
          this._$535 = true;
        }
        break;

      // Generation d'un calcul.
      case 2:
        {
        // On genere un premier nombre.
        int rndNbr, rndNbrTmp = Math.abs(this._$532.nextInt() % 10);
        // Sprite layout: numbers are at even indices 0, 2, 4, 6, and signs are at odd indices 1,
        // 3, 5. Everything below depends on it.
        this._$697[0].setAnimation(rndNbrTmp, 0, false);

        // On genere les operations du calcul.
        for (int i = 0; i < 3; i++) {
          // On genere un nombre.
          rndNbr = Math.abs(this._$532.nextInt() % 10);

          // On genere un signe (la division n'est gardee que si le nombre
          // precedent est un multiple du diviseur).
          switch (Math.abs(this._$532.nextInt() % 4)) {
            case 0:
              // Sign animations are 10 to 13. The check at 154 shows that 13 is the division.
              this._$697[1 + i*2].setAnimation(10, 0, false);
              break;

            case 1:
              this._$697[1 + i*2].setAnimation(11, 0, false);
              break;

            case 2:
              this._$697[1 + i*2].setAnimation(12, 0, false);
              break;

            case 3:
              if (rndNbr == 0) {
                // Une division par 0 n'a pas de sens.
                rndNbr = 1;
              }
              // On evite les divisions du genre 3:2.
              while (this._$697[i*2].getAnime() % rndNbr != 0) {
                rndNbr--;
              }

              this._$697[1 + i*2].setAnimation(13, 0, false);
              break;

            default:
              break;
          }

          // On positionne le nombre.
          this._$697[2 + i*2].setAnimation(rndNbr, 0, false);
        }

        // On calcule l'operation.
        this._$725 = this.solveEquation();
        // The answer is kept as text so that each character gets its own sprite. With 8 to 11
        // reserved for it, the text can hold at most four characters, including a '-'.
        this._$724 = "" + this._$725;

        // On reaffiche les signes du calcul et la liste des choix.
        for (int i = 0; i < 3; i++) {
          this._$697[1 + i*2].setHide(false);
          this._$697[12 + i].setHide(false);
        }

        // On deplace les 3 signes du calcul, dans un ordre au hasard,
        // vers la liste des choix.
        for (int i = 0; i < 3; i++) {
          // On cherche un signe encore visible.
          int index = Math.abs(this._$532.nextInt() % 3);
          // Each pass hides the sign it copies, so a visible sign always remains for the three
          // passes. The scan wraps modulo 3.
          while (this._$697[1 + index*2].isHide()) {
            index = (index + 1) % 3;
          }
          // On le copie dans la liste et on le masque dans le calcul.
          this._$697[12 + i].setAnimation(this._$697[1 + index*2].getAnime(), 0, false);
          this._$697[1 + index*2].setHide(true);
        }

        // Cache les cases de reponse.
        for (int i = 8; i < this._$703 - 3; i++) {
          // The bound 15 - 3 is 12, so only the answer boxes 8 to 11 are cleared. This keeps a
          // shorter answer from showing digits left over from the previous round.
          this._$697[i].setHide(true);
        }

        // On affiche la reponse chiffre par chiffre.
        for (int i = 0; i < this._$724.length(); i++) {
          this._$697[8+i].setHide(false);
          if (this._$724.charAt(i) == '-') {
            // A minus sign in the answer reuses sign animation 11.
            this._$697[8+i].setAnimation(11, 0, false);
          } else {
            // Subtracting 48 ('0') turns the digit character into its animation 0 to 9.
            this._$697[8+i].setAnimation((int)(this._$724.charAt(i) - 48), 0, false);
          }
        }

        // On centre le calcul et la reponse.
        this._$706 = this._$555((8 + this._$724.length()) * 15);

        // On replace comme il faut le nombre de sprites.
        for (int i = 0; i < 8 + this._$724.length(); i++) {
          this._$697[i].setPosition(this._$706 + i*15, this._$707);
        }

        // Variable locale a la boucle de jeu.
        this._$722 = 0;
        // The cursor starts on the first sign in the choice list, which is visible after a new
        // round.
        this._$713 = 12;
        this._$576 = 4;
        break;
        }

      // Debut du test pour connaitre la reponse.
      case 4:
        this._$535 = true;
        // MODE exit.
        if (this._$567 == 1) {
          if (Keyboard.menuRight) {
            Keyboard.reset();
            this._$576 = 5;
            this._$559 = false;
            this._$567 = 0;
            this._$535 = false;
          } else if (Keyboard.menuLeft) {
            Keyboard.reset();
            this._$567 = 0;
          }
          break;
        }

        // Demande de retour au menu.
        if (Keyboard.menuRight) {
          Keyboard.reset();
          this._$566 = 0;
          this._$567 = 1;
          this._$535 = true;
          break;
        }

        // Une seconde de plus.
        if (System.currentTimeMillis() - this._$561 >= 1000L) {
          this._$579++;
          this._$562--;
          this._$561 = System.currentTimeMillis();
        }

        // Temps ecoule ?
        if (this._$562 < 0L && this._$567 != 5) {
          // Each good answer is worth 10 points, capped at 100. For example, 12 good answers give
          // 100.
          this._$584 = this._$588 * 10;
          if (this._$584 > 100) {
            this._$584 = 100;
          }
          this._$566 = 0;
          if (this._$559) {
            this._$567 = 4;
            // Record slot for the calculation game: (level + 1) * 5 + 2. Level 0 gives 7.
            Recorder.saveRecord((this._$659 + 1) * 5 + 2, (byte) this._$584);
            this._$576 = 5;
            this._$535 = false;
            return;
          } else {
            this._$567 = 5;
          }
        }

        // Les 3 signes sont places : on verifie le resultat.
        if (this._$722 == 3) {
          // The check runs only after all three signs are placed. The equation is solved again
          // with the player's signs and compared with the generated answer.
          if (this._$725 == this.solveEquation()) {
            // BRAVO.
            this._$588++;
            this._$584++;
            this._$578 = String.valueOf(this._$588) + "/" +
             String.valueOf(this._$584) + " " + this._$287._texts[60] + String.valueOf(this._$579) + "\"";
            this._$579 = 0;
            this._$566 = 0;
            this._$567 = 2;
            this._$576 = 2;
          } else {
            // Pas de bol.
            this._$584++;
            this._$566 = 0;
            this._$567 = 3;
          }
          // A new calculation is generated on both a good and a wrong answer.
          this._$576 = 2;
          break;
        }

        // Deplacement du curseur dans la liste des signes encore visibles.
        if (Keyboard.left) {
          int s = this._$713 - 1;
          // The cursor skips hidden signs and stays in place if none is left in that direction.
          while (s >= 12 && this._$697[s].isHide()) {
            s--;
          }
          if (s >= 12) {
            this._$713 = (byte)s;
          }
          this._$535 = true;
          Keyboard.reset();
        } else if (Keyboard.right) {
          int s = this._$713 + 1;
          while (s < (12 + 3) && this._$697[s].isHide()) {
            s++;
          }
          if (s < (12 + 3)) {
            this._$713 = (byte)s;
          }
          this._$535 = true;
          Keyboard.reset();
        } else if (Keyboard.nbrPress == 5 || Keyboard.middle) {
          // On place le signe selectionne dans la prochaine case du calcul.
          this._$697[this._$713].setHide(true);
          this._$697[1 + this._$722*2].setHide(false);
          this._$697[1 + this._$722*2].setAnimation(this._$697[this._$713].getAnime(), 0, false);
          this._$722++;

          if (this._$722 != 3) {
            // Et on place le curseur sur le prochain signe visible.
            this._$713 = (byte)(((this._$713 + 1) % 3) + 12);
            while (this._$697[this._$713].isHide()) {
              this._$713 = (byte)(((this._$713 + 1) % 3) + 12);
            }
          }
          this._$535 = true;
          Keyboard.reset();
        }
        break;

      // Sortie du mode.
      case 5:
        this._$535 = true;
        // When the score is saved, the screen waits for a soft key before leaving.
        if (this._$559 && !Keyboard.menuLeft && !Keyboard.menuRight) {
          break;
        }
        this._$553();
        this._$536 = 1;
        this._$571 = true;
        break;

      default:
        break;
    }
  }

  // Boucle du jeu de cartes.
  private void _$679() {
    switch (this._$576) {
      // Initialisation.
      case 0:
        this._$584 = 0;
        this._$579 = 0;
        this._$588 = 0;
        this._$707 = 80;

        // Nombre de cartes selon la difficulte.
        if (this._$623 == 0) {
          // The first pile holds 6, 7 or 8 cards by difficulty. The second pile always holds 3.
          this._$709 = 6;
          this._$719 = 70;
          this._$710 = 3;
        } else if (this._$623 == 1) {
          this._$709 = 7;
          this._$719 = 70;
          this._$710 = 3;
        } else if (this._$623 == 2) {
          this._$709 = 8;
          this._$719 = 70;
          this._$710 = 3;
        }

        // On cree nos sprites.
        this._$697 = new Sprite[this._$709 + this._$710];
        for (int i = 0; i < this._$697.length; i++) {
          this._$697[i] = new Sprite("/gfx/cartes", 0, 0, 0);
        }

        // Et on lance la musique.
        if (this._$346) {
          this._$533.load("/snd/" +
            String.valueOf(Math.abs(this._$532.nextInt() % 4)) + ".mid", true);
          this._$533.start();
        }

        this._$698 = new Bitmap("/gfx/gamescreen.png", 1, 1);

        this._$567 = 0;
        this._$535 = true;
        this._$576 = 1;
        break;

      // Tests des touches pour l'intro.
      case 1:
        if (Keyboard.menuLeft || Keyboard.menuRight || Keyboard.middle ||
            Keyboard.nbrPress == 5) {
          Keyboard.reset();
          this._$562 = 60L;
          this._$561 = System.currentTimeMillis();
          this._$576 = 2;
          this._$535 = true;
        }
        break;

      // Mise en place des cartes et initialisation.
      case 2:
        {
        // On remet a zero le second tas.
        int test;
        for (int i = 0; i < this._$710; i++) {
          // Second-pile values from the previous round are reset so they do not count in the
          // uniqueness test below.
          this._$697[this._$709 + i].setAnimation(0, 0, false);
        }
        for (int i = 0; i < this._$709; i++) {
          this._$725 = Math.abs(this._$532.nextInt() % 10);
          do {
            // A value is retried while it already appears three times. With 10 values and at most
            // 8 cards, a free value always exists.
            this._$725 = (this._$725 + 1) % 10;
            // Pas plus de 3 cartes de meme valeur.
            test = 0;
            for (int j = 0; j < this._$709; j++) {
              if (this._$697[j].getAnime() == this._$725) {
                test++;
              }
            }
          } while (test > 2);
          this._$697[i].setAnimation(this._$725, 0, false);
        }

        // Le second tas reprend des valeurs du premier, toutes differentes.
        for (int i = 0; i < this._$710; i++) {
          // The second pile takes values from the first pile, all different from each other.
          this._$725 = Math.abs(this._$532.nextInt() % this._$709);
          do {
            this._$725 = (this._$725 + 1) % this._$709;
            test = 0;
            for (int j = 0; j < this._$710; j++) {
              if (this._$697[this._$709 + j].getAnime() == this._$697[this._$725].getAnime()) {
                test++;
              }
            }
          } while (test > 0);
          this._$697[this._$709 + i].setAnimation(this._$697[this._$725].getAnime(), 0, false);
          this._$697[this._$709 + i].setHide(true);
        }

        // On positionne les 2 tas.
        this._$706 = this._$555(this._$709 * 20);
        for (int i = 0; i < this._$709; i++) {
          this._$697[i].setPosition(this._$706 + i*20, this._$707);
          this._$697[i].setHide(false);
          // nextInt() % 2 can be -1, 0 or 1, so each card drifts by -20, 0 or 20 pixels sideways
          // per step.
          this._$697[i]._speedX = (short) (this._$532.nextInt() % 2 * 20);
        }
        this._$706 = this._$555(this._$710 * 20);
        for (int i = 0; i < this._$710; i++) {
          this._$697[this._$709 + i].setPosition(this._$706 + i*20, this._$707 + 40);
          // Le tas de cartes restantes est initialement masque.
          this._$697[this._$709 + i].setHide(true);
          this._$697[this._$709 + i]._speedX = (short) (this._$532.nextInt() % 2 * 20);
        }

        // Animations.
        this._$729 = (short) (this._$719);
        this._$717 = 0;
        this._$576 = 3;
        break;
        }

      // Animation des cartes.
      case 3:
        this._$535 = true;
        // MODE exit.
        if (this._$567 == 1) {
          if (Keyboard.menuRight) {
            Keyboard.reset();
            this._$576 = 5;
            this._$559 = false;
            this._$567 = 0;
            this._$535 = false;
          } else if (Keyboard.menuLeft) {
            Keyboard.reset();
            this._$567 = 0;
          }
          break;
        }

        // Demande de retour au menu.
        if (Keyboard.menuRight) {
          Keyboard.reset();
          this._$566 = 0;
          this._$567 = 1;
          this._$535 = true;
          break;
        }

        // Une seconde de plus.
        if (System.currentTimeMillis() - this._$561 >= 1000L) {
          this._$579++;
          this._$562--;
          this._$561 = System.currentTimeMillis();
        }

        // Temps ecoule ?
        if (this._$562 < 0L && this._$567 != 5) {
          // Score is good answers * 100 / 11, capped at 100. For example, 5 good answers give 45.
          this._$584 = this._$588 * 100 / 11;
          if (this._$584 > 100) {
            this._$584 = 100;
          }
          this._$566 = 0;
          if (this._$559) {
            this._$567 = 4;
            // Record slot for the card game: (level + 1) * 5 + 1. Level 0 gives 6.
            Recorder.saveRecord((this._$659 + 1) * 5 + 1, (byte) this._$584);
            this._$576 = 5;
            this._$535 = false;
            return;
          } else {
            this._$567 = 5;
          }
        }

        // Attente avant de lever les cartes.
        if (this._$717 == 0) {
          this._$729--;
          if (this._$729 == 0) {
            this._$717 = 1;
          }
          break;
        }

        // Les cartes montent.
        if (this._$717 == 1) {
          // The cards rise in 10 steps of 20 pixels. The descent at 591 undoes the same moves with
          // the opposite sideways speed.
          if (this._$729 < 10) {
            this._$729++;
            // deplace vers le haut.
            for (int i = 0; i < this._$697.length; i++) {
              this._$697[i].move(this._$697[i]._speedX, -20);
            }
            break;
          }

          // Recherche de la valeur carte aleatoire.
          // (Se base sur le second tas).
          this._$725 = this._$697[this._$709 + Math.abs(this._$532.nextInt() % this._$710)].getAnime();
          int index = Math.abs(this._$532.nextInt() % this._$710);
          while (this._$697[this._$709 + index].getAnime() == this._$725) {
            index = (index + 1) % this._$710;
          }

          // On remplace une autre carte du second tas par une figure.
          this._$697[this._$709 + index].setAnimation(10 + Math.abs(this._$532.nextInt() % 5), 0, false);

          // On cherche la carte retiree.
          for (index = 0; this._$697[index].getAnime() != this._$725; index++) {
          }

          // Colmatage apres le vide.
          while (index < this._$709 - 1) {
            // The cards after the removed one shift left by one to fill the gap.
            this._$697[index].setAnimation(this._$697[index + 1].getAnime(), 0, false);
            index++;
          }

          // La derniere carte, devenue en trop, est masquee.
          this._$697[this._$709 - 1].setHide(true);

          // Phase suivante.
          this._$717 = -1;

          // On recentre les cartes restantes.
          for (int i = 0; i < this._$709 - 1; i++) {
            // Moving the remaining cards by 10 pixels, half a card width, recenters the pile that
            // is now one card shorter.
            this._$697[i].move(10, 0);
          }

          // Et on montre les cartes restantes.
          for (int i = 0; i < this._$710; i++) {
            this._$697[this._$709 + i].setHide(false);
          }
          break;
        }

        // Retour au sol.
        if (this._$729 > 0) {
          this._$729--;
          // deplace vers le bas.
          for (int i = 0; i < this._$697.length; i++) {
            this._$697[i].move(-this._$697[i]._speedX, 20);
          }
          break;
        }

        // Le curseur commence sur le second tas.
        this._$713 = (byte) this._$709;
        this._$576 = 4;
        break;

      // Choix de la carte retiree.
      case 4:
        this._$535 = true;
        // MODE exit.
        if (this._$567 == 1) {
          if (Keyboard.menuRight) {
            Keyboard.reset();
            this._$576 = 5;
            this._$559 = false;
            this._$567 = 0;
            this._$535 = false;
          } else if (Keyboard.menuLeft) {
            Keyboard.reset();
            this._$567 = 0;
          }
          break;
        }

        // Demande de retour au menu.
        if (Keyboard.menuRight) {
          Keyboard.reset();
          this._$566 = 0;
          this._$567 = 1;
          this._$535 = true;
          break;
        }

        // Une seconde de plus.
        if (System.currentTimeMillis() - this._$561 >= 1000L) {
          this._$579++;
          this._$562--;
          this._$561 = System.currentTimeMillis();
        }

        // Temps ecoule ?
        if (this._$562 < 0L && this._$567 != 5) {
          this._$584 = this._$588 * 100 / 11;
          if (this._$584 > 100) {
            this._$584 = 100;
          }
          this._$566 = 0;
          if (this._$559) {
            this._$567 = 4;
            Recorder.saveRecord((this._$659 + 1) * 5 + 1, (byte) this._$584);
            this._$576 = 5;
            this._$535 = false;
            return;
          } else {
            this._$567 = 5;
          }
        }

        // Deplacement du curseur dans le second tas.
        if (Keyboard.left) {
          if (this._$713 != this._$709) {
            this._$713--;
          }
          Keyboard.reset();
        } else if (Keyboard.right) {
          if (this._$713 < this._$709 + this._$710 - 1) {
            this._$713++;
          }
          Keyboard.reset();
        }

        // On determine si la carte est la bonne.
        if (Keyboard.nbrPress == 5 || Keyboard.middle) {
          this._$566 = 0;
          this._$584++;
          if (this._$725 == this._$697[this._$713].getAnime()) {
            this._$588++;
            this._$566 = 0;
            this._$567 = 2;
            this._$578 = String.valueOf(this._$588) + "/" +
             String.valueOf(this._$584) + " " + this._$287._texts[60] + String.valueOf(this._$579) + "\"";
            this._$579 = 0;
            this._$576 = 2;
          } else {
            this._$567 = 3;
          }
          // Every choice, right or wrong, deals new cards.
          this._$576 = 2;
          this._$535 = false;
          Keyboard.reset();
        }
        break;

      // Sortie du mode.
      case 5:
        this._$535 = true;
        if (this._$559 && !Keyboard.menuLeft && !Keyboard.menuRight) {
          break;
        }
        this._$553();
        this._$536 = 1;
        this._$571 = true;
        break;

      default:
        break;
    }
  }

}
