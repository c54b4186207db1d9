/*
 * Plays one audio file on its own thread through the Java Sound API. run hands the clip left by
 * the previous player, kept in the static playing field, to Releaser, then opens a Clip for the
 * file's format, starts it and blocks in drain until playback ends; the finally block releases the
 * clip and stream. As the clip's LineListener, update releases the clip on STOP and drops the clip
 * and file on CLOSE.
 */
package io.sound;

import java.io.File;
import java.io.IOException;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.LineEvent;
import javax.sound.sampled.LineListener;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.UnsupportedAudioFileException;

import util.Releaser;
import util.StringUtil;

class SoundPlayer
  extends     Thread
  implements  LineListener
{

  /**
   * サウンドプレイするクリップを管理する
   */
  private static Clip playing;

  /**
   * サウンドプレイするクリップ
   */
  private Clip clip;


  /**
   * 再生するファイル
   */
  private File file;

  /**
   * @throws ClassNotFoundException
   *
   */
  public SoundPlayer( File file )
    throws ClassNotFoundException
  {
    // super must run first, so the thread name comes from the static simpleName before this.file
    // is set.
    super( simpleName() );
    this.file = file;
  }

  /**
   * Filled on the first simpleName call so Class.forName runs once.
   */
  private static Class soundPlayerClass;


  private static String simpleName( )
    throws ClassNotFoundException
  {
    Class c = soundPlayerClass;
    if( c == null ){
      String name = "io.sound.SoundPlayer";
      try {
        c = Class.forName( name );
      }catch( ClassNotFoundException e ){
        throw new NoClassDefFoundError( e.getMessage() );
      }
      soundPlayerClass = c;
    }

    return StringUtil.getSimpleName( c );
  }


  /**
   * Thread の run
   */ 
  @Override
  public void run(){
    // The previous player's clip is passed to Releaser before this thread takes over the shared
    // field.
    Releaser.release( playing );
    playing = null;
    AudioInputStream audioStream = null;
    try{
      audioStream = AudioSystem.getAudioInputStream( file );
      AudioFormat format = audioStream.getFormat();
      Class c = clipClass;
      if( c == null ){
        String name = "javax.sound.sampled.Clip";
        try {
          c = Class.forName( name );
        }catch( ClassNotFoundException e ){
          throw new NoClassDefFoundError( e.getMessage() );
        }
        clipClass = c;
      }
      DataLine.Info info = new DataLine.Info( c, format );
      // Stored in the static field as well, so the next player's run can release it.
      playing = clip = ( Clip )AudioSystem.getLine( info );
      clip.addLineListener( this );
      clip.open( audioStream );
      clip.start();
      // drain blocks until the clip has played out, so the finally release does not cut the sound
      // short.
      clip.drain();
    }catch( UnsupportedAudioFileException e ){
      e.printStackTrace();
    }catch( IOException e ){
      e.printStackTrace();
    }catch( LineUnavailableException e ){
      e.printStackTrace();
    }catch( Exception e ){
      e.printStackTrace();
    }finally{
      // Runs after success or failure; clip may still be null if getLine threw.
      Releaser.release( clip );
      Releaser.release( audioStream );
    }
  }
  
  /**
   * Same once-only lookup cache as soundPlayerClass, filled inside run.
   */
  static Class clipClass;


  public void update( LineEvent e ){
    LineEvent.Type type = e.getType();
    // STOP arrives when the clip finishes or is stopped; releasing it leads to the CLOSE branch.
    if( LineEvent.Type.STOP.equals( type ) ){
      // ポーズ後再開しないのでクローズ
      Releaser.release( clip );
    }else if( LineEvent.Type.CLOSE.equals( type ) ){
      // 開放する
      clip = null;
      file = null;
    }
  }



}
