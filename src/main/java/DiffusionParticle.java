/*
 * Simulates thousands of particles doing a random walk on an N-by-N grid and animates them in a
 * Swing window. The constructor sets up the window, places the particles, paints the grid
 * background once, and then runs random-walk sweeps forever on the calling thread. Each sweep
 * moves every particle one step and repaints. All drawing goes to an offscreen image that is then
 * copied to the panel.
 */
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.util.Random;

import javax.swing.JFrame;
import javax.swing.JPanel;

public class DiffusionParticle
{
	// ウィンドウ
    JFrame frame; 
    JPanel panel;
    BufferedImage image;
    Graphics fg, bg;
    int screenW, screenH; // スクリーンの幅と高さ
    
    /**
     * Each grid cell is drawn as a CELL_SIZE-square block of pixels, so the window is 512 by 512
     * pixels. N2 is the centre cell of the grid.
     */
    final int N = 256, N2 = 128, FIELD_ROWS = N + 2, FIELD_COLS = FIELD_ROWS, CELL_SIZE = 2;  // フィールドの大きさ
    /**
     * Only rows and columns 1..N are ever written or read, so drawField shifts each index back by
     * one when it maps a cell to pixels.
     */
    int[][] field = new int[FIELD_ROWS][FIELD_COLS]; // [マーカー] サイズ N * N を前提に, 境界処理のため周りに余計に1マスくらい確保する

    Random rand;  // 乱数
    
    // 粒子
    int particleNum = 5000;
    /**
     * Each row holds one particle's grid column at index 0 and its grid row at index 1.
     */
    int particle[][] = new int[particleNum][2];
    int fixedNum = 0;
    
    public DiffusionParticle ()
    {
        // 表示の初期化
    	initScreen();
    	
        // フィールド初期化
        clearField();

        // 初期条件を設定
        setInitialCondition();
        
        // 初期条件描画
        drawField();
        drawParticle();

    	// This loop never returns, so main's thread runs the animation until the window closes and
    	// exits the process.
    	while (true) {
        	drawParticle();
    	}
    }
       
    public void initScreen()
    {
    	// スクリーンサイズ
    	screenW = N * CELL_SIZE;
    	screenH = N * CELL_SIZE;
    	
        // ウィンドウ
        frame = new JFrame();
        frame.setTitle ("Reaction Diffusion System");
        frame.setBounds(200, 200, screenW, screenH);
        frame.setResizable(false);
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        
        // コンテント
        Container cont = frame.getContentPane();
        cont.setLayout (new FlowLayout(FlowLayout.CENTER, 0, 0));

        panel = new JPanel();
        panel.setPreferredSize(new Dimension(screenW, screenH));
        cont.add (panel);
        frame.pack();
        frame.setVisible (true);

        panel.setPreferredSize (new Dimension(screenW, screenH));
        frame.pack();
        // createImage needs a panel that is already displayable, so this must come after
        // setVisible.
        image = (BufferedImage) panel.createImage (screenW, screenH);
        fg = panel.getGraphics();
        bg = image.getGraphics();
    }
   
    // フィールド初期化
    void clearField()
    {
        for (int row = 1; row <= N; row++) {
            for (int col = 1; col <= N; col++) {
                field[row][col] = 0;
            }
        }
    }
    
    // 初期条件を設定
    void setInitialCondition()
    {
        rand = new Random();
        for (int i = 1; i < particleNum; i++) {
        	// Particles are spread around the centre at radius 5*u, with u in [0,1). The angle is
        	// 2πi/N, so it repeats every 256 indices. For i=64 the angle is π/2, x stays 128 and y
        	// falls in 128..132.
        	int x = (int) (N2 + 5 * rand.nextDouble() * Math.cos(2.0 * Math.PI * i / N));
        	int y = (int) (N2 + 5 * rand.nextDouble() * Math.sin(2.0 * Math.PI * i / N));
        	particle[i][0] = (x < 0 ? 0 : (x > N ? N : x)); 
        	particle[i][1] = (y < 0 ? 0 : (y > N ? N : y)); 
        }
        // Particle 0 is skipped by the loop above and is placed exactly on the centre cell.
        particle[0][0] = N2;
        particle[0][1] = N2;
    }
    
    public void drawParticle()
    {
    	for (int k = 0; k < particleNum; k++) {
    		int vRgb = 0xFFFFFFFF;
    		for (int i = 0; i < CELL_SIZE; i++) {
    			for (int j = 0; j < CELL_SIZE; j++) {
    				// The particle's old block is cleared to pixel value 0 before it moves.
    				image.setRGB(particle[k][0] * CELL_SIZE + j, particle[k][1] * CELL_SIZE + i, 0); 
    			}
    		}
    		int x, y;
            // Each of the four neighbour moves has equal probability. The rand field is only
            // created in setInitialCondition, which must run before this method.
            switch (rand.nextInt(4)) {
                case 0: x = particle[k][0] + 1; y = particle[k][1]; break; // 右に移動
                case 1: x = particle[k][0] - 1; y = particle[k][1]; break; // 左に移動
                case 2: x = particle[k][0]; y = particle[k][1] + 1; break; // 下に移動
                case 3: x = particle[k][0]; y = particle[k][1] - 1; break; // 上に移動
                default: x = particle[k][0]; y = particle[k][1]; break;
            }
            // Moves off the grid are clamped back to the edge. For example, 256 becomes 255, so
            // the largest pixel index is 255*2+1=511, which is still inside the image.
            particle[k][0] = (x < 0 ? 0 : (x >= N ? N - 1 : x)); 
            particle[k][1] = (y < 0 ? 0 : (y >= N ? N - 1 : y)); 
    		
    		for (int i = 0; i < CELL_SIZE; i++) {
    			for (int j = 0; j < CELL_SIZE; j++) {
    				image.setRGB(particle[k][0] * CELL_SIZE + j, particle[k][1] * CELL_SIZE + i, vRgb); 
    			}
    		}
    	}
        // The whole image is copied to the panel once per full sweep, not once per particle.
        fg.drawImage (image, 0, 0, panel);
    }
    
    // Markerを当てはめて表示
    public void drawField()
    {
        for (int row = 1; row <= N; row++) {
            for (int col = 1; col <= N; col++) {
                byte pix = (byte) field[row][col];
                // The cell value is copied into the red, green and blue bytes to give a grey level
                // with full alpha. A value of 0 gives opaque black.
                int vRgb = 0xFF000000 + ((pix << 16) + (pix << 8) + pix);
                for (int i = 0; i < CELL_SIZE; i++) {
                	for (int j = 0; j < CELL_SIZE; j++) {
                		image.setRGB((col-1) * CELL_SIZE + j, (row-1) * CELL_SIZE + i, vRgb);
                	}
                }
            }
        }
        fg.drawImage (image, 0, 0, panel);
    }
    
    public static void main (String args[])
    {
        new DiffusionParticle ();
    }
}
