/*
 * Holds one MMAPI Player in a static field shared by every instance. play replaces it, and the
 * static stop, getState, getDuration and getPosition act on whichever player is current.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public final class PlaybackClock {
   private static Player player;

   public static void stop() {
      try {
         if(player != null) {
            player.stop();
         }
      } catch (MediaException ex) {
         ex.printStackTrace();
      }
   }

   public static int getState() {
      // Returns 0 before any player exists, otherwise Player.getState().
      return player == null?0:player.getState();
   }

   public final void play(InputStream is, String type, int volume, int loop) {
      try {
         PlaybackClock.stop();
         // The current player is stopped first, and the new player is created before the old one
         // is closed.
         Player old = player;
         player = Manager.createPlayer(is, type);
         // The stopped player is released once a new one stands in its place.
         if(old != null) {
            old.close();
         }
         // realize() must come before getControl, as MMAPI controls are only available once
         // realized; the VolumeControl level is 0 to 100.
         player.realize();
         VolumeControl volumeControl = (VolumeControl)player.getControl("VolumeControl");
         if(volumeControl != null) {
            volumeControl.setLevel(volume);
         }

         player.prefetch();
         // The loop count is set before start(), since MMAPI rejects it on a started player; -1
         // loops forever.
         player.setLoopCount(loop);
         player.start();
      } catch (IOException e1) {
         e1.printStackTrace();
      } catch (MediaException e2) {
         e2.printStackTrace();
      }

   }

   public static long getDuration() {
      return player.getDuration();
   }

   public static long getPosition() {
      return player.getMediaTime();
   }
}
