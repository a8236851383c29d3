package unnamed;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

/**
 * The game's one sound player: MIDI tunes through MMAPI, one at a time, at one volume.
 */
public final class AudioPlayer {

    private String[] files = new String[0];
    private Player[] players = new Player[0];
    /** volume from 0 to 100 */
    private int volume;
    /** set when a result screen opens, so that its tune is played once */
    boolean resultTunePending;

    /**
     * Loads the tunes; index i of play() is files[i].
     */
    public final void loadSounds(String[] files, int volume) {
        this.files = files;
        players = new Player[files.length];
        // The new array holds only nulls, so this only stores the volume for players made later.
        setVolume(volume);
    }

    /**
     * Plays a tune the given number of times (-1 for ever), stopping any other; a tune that is
     * already playing goes on undisturbed.
     */
    public final void play(int index, int loops) {
        // An index past the loaded list is ignored, and a tune already started is left playing
        // rather than rewound.
        if (index >= players.length || (players[index] != null && players[index].getState() == Player.STARTED)) {
            return;
        }
        // Stopping first means only one tune sounds at a time.
        stopAll();
        try {
            // a tune that played to its end is closed by the player, so it is made again
            if (players[index] == null || players[index].getState() == Player.CLOSED) {
                players[index] = Manager.createPlayer(getClass().getResourceAsStream(files[index]), "audio/midi");
                players[index].realize();
            }
            // The level is set on every play, so a newly made player starts at the current volume
            // and not at its own default.
            setLevel(players[index]);
            players[index].setLoopCount(loops);
            // Rewinding makes a tune that stopAll interrupted start again from the beginning.
            players[index].setMediaTime(0);
            players[index].start();
        } catch (Exception e) {
            System.out.println("Error in AudioPlayer.play = " + e);
        }
    }

    public final void stopAll() {
        for (int i = 0; i < players.length; i++) {
            try {
                // Only started players are stopped; the try sits inside the loop, so one failing
                // player does not keep the others playing.
                if (players[i] != null && players[i].getState() == Player.STARTED) {
                    players[i].stop();
                }
            } catch (Exception e) {
                System.out.println("Error in AudioPlayer.stopAll = " + e);
            }
        }
    }

    public final int getVolume() {
        return volume;
    }

    public final void setVolume(int volume) {
        this.volume = volume;
        for (int i = 0; i < players.length; i++) {
            if (players[i] != null) {
                setLevel(players[i]);
            }
        }
    }

    private void setLevel(Player player) {
        VolumeControl control = (VolumeControl) player.getControl("VolumeControl");
        // A player without a VolumeControl plays at its own level.
        if (control != null) {
            control.setLevel(volume);
        }
    }
}
