<% response.sendRedirect(request.getContextPath() + "/tmsLogin.jsf"); %>
