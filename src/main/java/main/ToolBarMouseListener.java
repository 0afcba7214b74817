package main;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ButtonGroup;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;

final class ToolBarMouseListener extends MouseAdapter
{
    public static JPopupMenu popup ; 
    private static boolean canDisplayPopMenu=true;
    ToolBarMouseListener() // construye el menu popup para elegir iconos o iconos y texto
    {
        popup = new JPopupMenu(); //asi es como invocamos popupMenu
        
        ButtonGroup group = new ButtonGroup();
        JRadioButton iconos = new JRadioButton("Icons               "); //instanciamos el jRadioButton con las palabras que ira
        group.add(iconos);
         
         iconos.addActionListener(new ActionListener() {
             public void actionPerformed(ActionEvent e) {
                 enableIcon(); // llamamos el metodo para solo poner icono y quitar el texto
                 pm.writePropertie("ToolBar_IconTextOrText", "OnlyIcon", true);
                 popup.setVisible(false);
             }
         });
                 
        popup.add(iconos);
        
         //agregamos un JRadioButton al menu popup
        JRadioButton iconosText= new JRadioButton("Icons and Text");
        group.add(iconosText); // lo agrupamos a group para que asi todos esten relacionados a este menu popup
         //programar el jradiobutton para que haga una tarea
         iconosText.addActionListener(new ActionListener() {
             public void actionPerformed(ActionEvent e) {
                 enabledIconAndText();
                 pm.writePropertie("ToolBar_IconTextOrText", "iconAndText", true);
                 popup.setVisible(false);
             }
         });
         //agregamos al menu el jradiobutton
         popup.add(iconosText);
         
         if(pm.getPropertie("ToolBar_IconTextOrText").equalsIgnoreCase("iconAndText")){ // es verdadero si es icono And Text
             iconosText.setSelected(true);
         }else{
             iconos.setSelected(true);// seleccionamos el ONLY ICON por que el archivo de perfil asi lo indica
             enableIcon();
         }
    }

    public static void setEnabledToolBarPopup(boolean canDisplayPopMenu){
        ToolBarMouseListener.canDisplayPopMenu = canDisplayPopMenu;
    }
    private void enableIcon(){
        ToolBarMenu.nuevoRecord.setText(null);
        ToolBarMenu.editarRecord.setText(null);
        ToolBarMenu.btnDelEntry.setText(null);
        ToolBarMenu.lock.setText(null);
        ToolBarMenu.copyPass.setText(null);
        ToolBarMenu.copyUserName.setText(null);
        ToolBarMenu.web.setText(null);
    }
    
    private void enabledIconAndText(){
        ToolBarMenu.nuevoRecord.setText("Add");
        ToolBarMenu.editarRecord.setText("Edit");
        ToolBarMenu.btnDelEntry.setText("Delete");
        ToolBarMenu.lock.setText("Lock/Unlock");
        ToolBarMenu.copyPass.setText("Password");
        ToolBarMenu.copyUserName.setText("Name");
        ToolBarMenu.web.setText("Website");
    }
    

    
    public void mousePressed(MouseEvent e)
    {
        maybeShowPopup(e);
    }
    public void mouseReleased(MouseEvent e)
    {
        
    }
    
    public void mouseEntered(MouseEvent e){
        
    }
    public void mouseExited(MouseEvent e){
    
    }
    
    @Override
    public void mouseClicked(MouseEvent e) {
        
    }
    
    private void maybeShowPopup(MouseEvent e) // muestra el menu solo con clic derecho y si esta permitido
    {
        if (javax.swing.SwingUtilities.isRightMouseButton(e) && canDisplayPopMenu){
            SwingUtilities.updateComponentTreeUI( popup );// para que tome el look and feel actual
            popup.show(e.getComponent(),e.getX(), e.getY());
        }
        
    }

  
    
}
