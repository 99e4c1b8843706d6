// Stand-in for the customised EaseUI chat library: plays a voice message (its content is the audio's address).
package com.hyphenate.easeui.widget.chatrow;

import android.media.MediaPlayer;
import android.view.View;

import com.hyphenate.easeui.model.ChatMessage;

public class EaseChatRowVoicePlayClickListener implements View.OnClickListener {
    public static boolean isPlaying;
    public static EaseChatRowVoicePlayClickListener currentPlayListener;

    private final ChatMessage message;
    private MediaPlayer player;

    public EaseChatRowVoicePlayClickListener(ChatMessage message) {
        this.message = message;
    }

    /**
     * Only starts and stops the sound and ignores the clicked view, whereas EaseUI also animates
     * the voice icon and marks the message as listened.
     */
    @Override
    public void onClick(View v) {
        if (isPlaying) {
            boolean same = currentPlayListener == this;
            currentPlayListener.stopPlayVoice();
            if (same) {
                return;
            }
        }
        player = new MediaPlayer();
        try {
            player.setDataSource(message.content);
            player.setOnPreparedListener(MediaPlayer::start);
            player.setOnCompletionListener(p -> stopPlayVoice());
            player.prepareAsync();
            isPlaying = true;
            currentPlayListener = this;
        } catch (Exception e) {
            stopPlayVoice();
        }
    }

    public void stopPlayVoice() {
        if (player != null) {
            player.release();
            player = null;
        }
        isPlaying = false;
        currentPlayListener = null;
    }
}
